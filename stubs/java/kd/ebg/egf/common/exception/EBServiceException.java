/* Stand-in for the host framework (not part of the plug-in): the host's service exception. */
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {

    public EBServiceException(String message) {
        super(message);
    }

    public EBServiceException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
