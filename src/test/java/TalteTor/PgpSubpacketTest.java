package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import org.bouncycastle.bcpg.SignatureSubpacket;
import org.bouncycastle.bcpg.sig.IssuerKeyID;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.bcpg.sig.RevocationReason;
import org.bouncycastle.bcpg.sig.SignatureCreationTime;
import org.junit.jupiter.api.Test;

class PgpSubpacketTest {
	private static byte[] encoded(SignatureSubpacket subpacket) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		subpacket.encode(out);
		return out.toByteArray();
	}

	@Test
	void revocationReasonDecodesAndEncodes() throws Exception {
		byte[] bytes = encoded(new RevocationReason(false, (byte) 3, "key retired"));
		ErrorResponse reason = new ErrorResponse();
		assertEquals(bytes.length, reason.decode(bytes, 0));
		assertEquals(3, reason.getCode());
		assertEquals("key retired", reason.getReason());
		assertArrayEquals(bytes, reason.encode());
		assertTrue(reason.toString().contains("Reason: key retired"));
	}

	@Test
	void creationTimeIssuerAndFlagsDecodeAndEncode() throws Exception {
		Date time = new Date(1700000000000L);
		byte[] bytes = encoded(new SignatureCreationTime(false, time));
		TaggedValue created = new TaggedValue();
		created.setTypeAndIndex(2, 2);
		created.decode(bytes, 0);
		assertEquals(time.getTime(), created.getTime());
		assertTrue(created.toString().contains("Time: 14-Nov-2023 22:13:20"));
		TaggedValue made = new TaggedValue();
		made.setTypeAndIndex(2, 2);
		made.setTime(time.getTime());
		assertArrayEquals(bytes, made.encode());

		byte[] issuer = encoded(new IssuerKeyID(false, 0x1122334455667788L));
		TaggedValue keyId = new TaggedValue();
		keyId.setTypeAndIndex(16, 3);
		keyId.setKeyId(new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88}, 8);
		assertArrayEquals(issuer, keyId.encode());
		assertTrue(keyId.toString().contains("KeyId: 1122334455667788"));

		byte[] flags = encoded(new KeyFlags(true, KeyFlags.CERTIFY_OTHER | KeyFlags.SIGN_DATA));
		TaggedValue keyFlags = new TaggedValue();
		keyFlags.setTypeAndFlag(27, 4, true);
		keyFlags.decode(flags, 0);
		assertTrue(keyFlags.isCritical());
		assertEquals(3, keyFlags.getBytes()[0]);
		SnappyException e = assertThrows(SnappyException.class, keyFlags::getString);
		assertEquals(111, e.getCode());

		TaggedValue primary = new TaggedValue();
		primary.setTypeAndIndex(25, 5);
		primary.decode(new byte[] {2, 25, (byte) 0xFF}, 0);
		assertTrue(primary.getBool());
	}
}
