package calderio.j5.json;

/**
 * Thrown by HttpJsonAdapter when a reply cannot be read as JSON (empty or malformed) or an
 * object cannot be written as JSON.
 */
public class BizException extends Exception {

	public BizException(String message) {
		super(message);
	}

	public BizException(String message, Throwable cause) {
		super(message, cause);
	}
}
