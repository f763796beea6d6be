package TalteTor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SmimeLogAdapterTest {
	@Test
	void messageGoesToTheLogAtItsLevel() {
		List<String> lines = new ArrayList<>();
		SmimeEventListener listener = new SmimeLogAdapter((LogListener) (level, message) -> lines.add(level + " " + message));
		listener.onLog(2, "signed for bob@example.com");
		listener.onRecipientInfo("enveloped", "bob@example.com", "", "");
		SmimeEventListener handler = new SmimeLogAdapter((LogHandler) (level, message) -> lines.add(level + " " + message));
		handler.onLog(3, "decrypted");
		assertEquals(List.of("2 SMIME: signed for bob@example.com", "3 SMIME: decrypted"), lines);
	}
}
