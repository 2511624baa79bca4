// Stand-in for the Didomi consent SDK, which no registry serves: thrown when the consent service is not ready.
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
}
