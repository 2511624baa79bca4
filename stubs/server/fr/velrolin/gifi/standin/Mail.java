// Stand-in back-end: one mail the stand-in servers sent (verification and reset links, the app's help messages, debug reports).
package fr.velrolin.gifi.standin;

import java.util.List;

/**
 * link is the link the mail carries (verification, password reset), or null.
 */
public record Mail(String id, String from, List<String> to, String subject, String body, String link) {
}
