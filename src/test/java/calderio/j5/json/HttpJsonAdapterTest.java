/*
 * Checks the JSON adapter singleton in both directions: reading server replies into model classes,
 * writing request lists with the server's key names, and rejecting replies it cannot parse.
 */
package calderio.j5.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

public class HttpJsonAdapterTest {
	private final HttpJsonAdapter adapter = HttpJsonAdapter.getInstance();

	@Test
	public void readsReplyIntoClass() throws BizException {
		// Reply keys are matched as the server sends them: lowercase "state" and "description"
		// here, capitalised "PatientName" and "CellPhone" in the next reply.
		LoginJson login = adapter.get("{\"state\":\"NO\",\"description\":\"密码错误！\"}", LoginJson.class);
		assertEquals("NO", login.getState());
		assertEquals("密码错误！", login.getDescription());
		RegisterJson patient = adapter.get("{\"PatientName\":\"a\",\"CellPhone\":\"123\",\"Age\":\"30\"}",
				RegisterJson.class);
		assertEquals("a", patient.getPatientName());
		assertEquals("123", patient.getCellPhone());
		assertEquals("30", patient.getAge());
	}

	@Test
	public void writesRequestListWithServerKeys() throws BizException {
		LoginJson login = new LoginJson();
		login.setUserID("u1");
		login.setUpwd("p1");
		// Only the two fields that were set appear, in the order UserID then Upwd, and the list is
		// written as a JSON array even with one element.
		assertEquals("[{\"UserID\":\"u1\",\"Upwd\":\"p1\"}]", adapter.toJson(Collections.singletonList(login)));
	}

	@Test
	public void emptyOrMalformedReplyThrows() {
		// Empty, blank, null, cut-off and non-JSON input must each throw BizException instead of
		// returning null or a half-filled object.
		for (String bad : new String[] { "", "  ", null, "{\"state\":", "not json" }) {
			try {
				adapter.get(bad, LoginJson.class);
				fail("no BizException for: " + bad);
			} catch (BizException expected) {
			}
		}
	}
}
