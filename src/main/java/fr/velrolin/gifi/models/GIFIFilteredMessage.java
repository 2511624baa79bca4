/*
 * Records the state one message has in GIFIFilteredMessages: its identifier, whether it is still
 * new, and whether it was deleted.
 */
package fr.velrolin.gifi.models;

public class GIFIFilteredMessage {

    public int identifier;
    public boolean newMessage;
    public boolean deleted;

    public GIFIFilteredMessage() {

    }
}
