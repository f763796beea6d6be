package TalteTor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;
import org.junit.jupiter.api.Test;

class TransitionTableTest {
	@Test
	void resultTypeOfTwoSqlTypes() {
		assertEquals(Types.DOUBLE, TransitionTable.next(Types.INTEGER, Types.DOUBLE));
		assertEquals(Types.INTEGER, TransitionTable.next(Types.VARCHAR, Types.INTEGER));
		assertEquals(Types.BIGINT, TransitionTable.next(5002, Types.BIGINT));
		assertEquals(Types.DOUBLE, TransitionTable.next(Types.REAL, Types.INTEGER));
		assertEquals(5000, TransitionTable.next(5000, Types.TINYINT));
	}
}
