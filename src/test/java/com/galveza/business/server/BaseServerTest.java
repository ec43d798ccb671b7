/*
 * Checks, without any request, how the server's parsing methods turn raw reply strings into DTOs:
 * empty, error-name and connection-failure replies become the DTO's error, the status code decides
 * the OK mark, non-JSON gives a parse error, and unknown fields are skipped.
 */
package com.galveza.business.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galveza.business.moudle.KeyDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.selrolin.welberen.dto.client.BaseDTO;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** How BaseServer turns the server's raw replies into the DTOs the screens read. */
@RunWith(RobolectricTestRunner.class)
public class BaseServerTest {

	/**
	 * The address points at port 1 of the local machine; the tests here call only the
	 * reply-parsing methods.
	 */
	private final UserServer server = new UserServer("http://127.0.0.1:1");

	@Test
	public void emptyErrorAndConnectFailRepliesBecomeErrorDTOs() {
		// Each of the three non-JSON replies is copied as it is into every DTO kind, including
		// both the status code and the inner data of a wrapped BaseDTO.
		for (String reply : new String[] { "", "errorNoPermission", "connetFail" }) {
			assertEquals(reply, server.json2DTO(reply, KeyDTO.class).getError());
			OKMarkDTO mark = server.toOKMarkDTO(reply);
			assertEquals(reply, mark.getError());
			assertFalse(mark.isOKMark());
			assertEquals(reply, server.conOKMarkDTO(reply).getError());
			BaseDTO<KeyDTO> wrapped = server.json2DTO(reply, new TypeReference<BaseDTO<KeyDTO>>() {
			});
			assertEquals(reply, wrapped.getStatusCode());
			assertEquals(reply, wrapped.getData().getError());
		}
		// toResponse differs on the empty reply: it reports "response is null" instead of echoing
		// the empty string.
		assertEquals("response is null", server.toResponse("").getStatusCode());
		assertEquals("connetFail", server.toResponse("connetFail").getStatusCode());
		// a reply that is not JSON
		assertEquals("JSON_ParseError", server.json2DTO("<html>", KeyDTO.class).getError());
	}

	@Test
	public void statusCodeDecidesTheOKMark() {
		assertTrue(server.conOKMarkDTO("{\"statusCode\":\"OK\"}").isOKMark());
		OKMarkDTO refused = server.conOKMarkDTO("{\"statusCode\":\"errorNoPermission\"}");
		assertFalse(refused.isOKMark());
		assertEquals("errorNoPermission", refused.getError());
		// no status code: the reply's error decides
		assertEquals("errorUserDeleted", server.conOKMarkDTO("{\"error\":\"errorUserDeleted\"}").getError());
		// The bare text OK also counts as success for toOKMarkDTO.
		assertTrue(server.toOKMarkDTO("OK").isOKMark());
		assertEquals("errorX", server.toResponse("{\"statusCode\":\"errorX\"}").getStatusCode());
	}

	@Test
	public void unknownPropertiesAreIgnored() {
		// "later" is a field neither DTO has, at the top level of the wrapped reply.
		String reply = "{\"statusCode\":\"OK\",\"later\":1,\"data\":{\"publicKey\":\"K\",\"keyVersion\":2}}";
		// Json (TypeReference) and JSON (class) both read a reply with fields the DTOs lack
		BaseDTO<KeyDTO> wrapped = server.json2DTO(reply, new TypeReference<BaseDTO<KeyDTO>>() {
		});
		assertEquals("K", wrapped.getData().getPublicKey());
		KeyDTO bare = server.json2DTO("{\"publicKey\":\"K\",\"keyVersion\":2}", KeyDTO.class);
		assertEquals("K", bare.getPublicKey());
		// The error stays null when the reply parses.
		assertNull(bare.getError());
	}
}
