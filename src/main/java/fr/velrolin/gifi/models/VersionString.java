/*
 * Compares dotted numeric version strings. A current version is set through the chainable
 * currentVersion setter, and compareToVersion then orders it against another string. The boolean
 * helpers turn that order into older, newer or equal checks.
 */
package fr.velrolin.gifi.models;

public class VersionString {

    public static int ORDER_ASCENDING = -1;
    public static int ORDER_DESCENDING = 1;
    public static int ORDER_SAME = 0;

    private String _currentVersion;

    public VersionString currentVersion(String version) {
        this._currentVersion = version;
        return this;
    }

    /**
     * currentVersion must be set first. The loop walks the current version's numeric parts and
     * compares each with the argument's part at the same index, where a missing argument part
     * counts as 0. For example, current "1.2" against "1.10" gives 2 < 10, so the result is
     * ORDER_ASCENDING and the current version is older. Any non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int compareToVersion(String version) {
        int orderTo = ORDER_SAME;

        if (!this._currentVersion.equals(version)) {
            String[] vals1 = this._currentVersion.split("\\.");
            String[] vals2 = version.split("\\.");
            for (int i=0; i<vals1.length; i++) {
                int v1 = Integer.parseInt(vals1[i]);
                int v2 = (i < vals2.length) ? Integer.parseInt(vals2[i]) : 0;

                if (v1 < v2) {
                    orderTo = ORDER_ASCENDING;
                    break;
                } else if (v1 > v2) {
                    orderTo = ORDER_DESCENDING;
                    break;
                }
            }

            if (orderTo == ORDER_SAME) {
                if (vals2.length > vals1.length) {
                    orderTo = ORDER_ASCENDING;
                }
            }
        }

        return orderTo;
    }

    public boolean isOlderThen(String version) {
        return this.compareToVersion(version) == ORDER_ASCENDING;
    }

    public boolean isNewerThen(String version) {
        return this.compareToVersion(version) == ORDER_DESCENDING;
    }

    public boolean isEqualTo(String version) {
        return this.compareToVersion(version) == ORDER_SAME;
    }

    public boolean isEqualOrOlderThen(String version) {
        return this.compareToVersion(version) != ORDER_DESCENDING;
    }

    public boolean isEqualOrNewerThen(String version) {
        return this.compareToVersion(version) != ORDER_ASCENDING;
    }

}
