/*
 * Holds a custom permission name as a constant for use in code.
 */
package fr.velrolin.gifi;

public final class Manifest {
	public static final class permission {
		public static final String INTERNAL_BROADCAST="fr.velrolin.gifi.batch.permission.INTERNAL_BROADCAST";
	}
}
