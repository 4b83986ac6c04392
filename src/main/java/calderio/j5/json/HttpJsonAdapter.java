package calderio.j5.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One shared Gson for the web service's JSON: get() reads a reply into a class, toJson() writes
 * the request entities (lists of the Json classes) as JSON.
 */
public class HttpJsonAdapter {
	private static final HttpJsonAdapter instance = new HttpJsonAdapter();
	private final Gson gson = new Gson();

	private HttpJsonAdapter() {
	}

	public static HttpJsonAdapter getInstance() {
		return instance;
	}

	/** Empty input and text that is not a JSON value of the class throw BizException. */
	public <T> T get(String json, Class<T> clazz) throws BizException {
		T result;
		try {
			result = gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new BizException("bad JSON for " + clazz.getSimpleName(), e);
		}
		if (result == null) {
			throw new BizException("empty JSON for " + clazz.getSimpleName());
		}
		return result;
	}

	public String toJson(Object obj) throws BizException {
		try {
			return gson.toJson(obj);
		} catch (RuntimeException e) {
			throw new BizException("cannot write JSON", e);
		}
	}
}
