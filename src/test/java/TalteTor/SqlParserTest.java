package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlParserTest {

	@Test
	void parsesEachStatementKind() throws Exception {
		QueryContext q = SqlParser.parse("select distinct Name, count(*) AS n, CASE WHEN Id = 1 THEN 'a' ELSE 'b' END c FROM Office365.dbo.Users u "
				+ "WHERE Age >= 18 GROUP BY Name ORDER BY Name DESC, Id LIMIT 10;");
		SqlStatement s = q.getStatement();
		assertEquals(StatementType.SELECT, q.getType());
		assertEquals("dbo", s.getTable().getSchema());
		assertEquals("Office365", s.getTable().getCatalog());
		assertEquals("u", s.getTable().getAlias());
		assertTrue(s.hasAggregates());
		assertEquals("n", s.getColumns().get(1).getAlias());
		assertEquals("SELECT DISTINCT [Name], COUNT(*) AS [n], CASE WHEN [Id] = 1 THEN 'a' ELSE 'b' END AS [c] FROM [Office365].[dbo].[Users] AS [u]"
				+ " WHERE [Age] >= 18 GROUP BY [Name] ORDER BY [Name] DESC, [Id] ASC LIMIT 10", s.toString());

		q = SqlParser.parse("INSERT INTO Contacts (Name, Age) VALUES ('x', -3)");
		assertEquals(StatementType.INSERT, q.getType());
		assertEquals("-3", ((LiteralValue) q.getStatement().getColumns().get(1).getValue()).getText());
		assertEquals("INSERT INTO [Contacts] ([Name], [Age]) VALUES ('x', -3)", q.toString());

		q = SqlParser.parse("UPDATE Contacts SET Name = @name, Age = NULL WHERE Id = '1'");
		assertEquals(StatementType.UPDATE, q.getType());
		assertEquals("@name", ((LiteralValue) q.getStatement().getColumns().get(0).getValue()).getText());
		assertTrue(q.hasCriteria("id"));
		assertEquals("UPDATE [Contacts] SET [Name] = @name, [Age] = NULL WHERE [Id] = '1'", q.toString());

		q = SqlParser.parse("DELETE FROM Contacts WHERE Id = 'x'");
		assertEquals(StatementType.DELETE, q.getType());
		assertEquals("DELETE FROM [Contacts] WHERE [Id] = 'x'", q.toString());

		q = SqlParser.parse("EXEC PROCEDURE SendMail @To = 'a@b.c', Subject = 'Hi'");
		assertEquals(StatementType.EXECUTE, q.getType());
		assertEquals("EXEC [SendMail] [To] = 'a@b.c', [Subject] = 'Hi'", q.toString());
	}

	@Test
	void syntaxErrorNamesTokenAndPosition() {
		ExpressionSyntaxException e = assertThrows(ExpressionSyntaxException.class, () -> SqlParser.parse("DELETE Users"));
		assertEquals("Syntax error: expected FROM but found 'Users' at position 8", e.getMessage());
		assertEquals(8, e.getPosition());
		e = assertThrows(ExpressionSyntaxException.class, () -> SqlParser.parse("SELECT a FROM t WHERE b >"));
		assertEquals("Syntax error: unexpected 'end of statement' at position 26", e.getMessage());
		e = assertThrows(ExpressionSyntaxException.class, () -> SqlParser.parse("INSERT INTO t (a, b) VALUES (1)"));
		assertEquals(31, e.getPosition());
		assertThrows(ExpressionSyntaxException.class, () -> SqlParser.parse("SELECT a FROM t WHERE b = 'open"));
	}

	@Test
	void andBindsTighterThanOrAndNotTighterThanAnd() throws Exception {
		FilterNode w = SqlParser.parse("SELECT a FROM t WHERE a = 1 OR b = 2 AND NOT c = 3").getCriteria();
		assertEquals(LogicalOperator.Or, ((LogicalCondition) w).getOperator());
		assertEquals("([a] = 1 OR ([b] = 2 AND NOT [c] = 3))", w.toString());
		w = SqlParser.parse("SELECT a FROM t WHERE (a = 1 OR b = 2) AND c = 3").getCriteria();
		assertEquals("(([a] = 1 OR [b] = 2) AND [c] = 3)", w.toString());
	}

	@Test
	void inListsNullTestsAndNegations() throws Exception {
		FilterNode w = SqlParser.parse("SELECT a FROM t WHERE x NOT IN (1, 'two') AND y IS NOT NULL AND z IS NULL AND w NOT LIKE 'a%'").getCriteria();
		assertEquals("((([x] NOT IN (1, 'two') AND [y] IS NOT NULL) AND [z] IS NULL) AND [w] NOT LIKE 'a%')", w.toString());
		ComparisonNode in = (ComparisonNode) ((LogicalCondition) ((LogicalCondition) ((LogicalCondition) w).getLeft()).getLeft()).getLeft();
		assertEquals(ComparisonOperator.IN, in.getOperator());
		assertEquals(2, ((ValueListNode) in.getRight()).getItems().length);
		assertTrue(((LiteralValue) ((ComparisonNode) ((LogicalCondition) ((LogicalCondition) w).getLeft()).getRight()).getRight()).isNull());
	}

	@Test
	void quotedNamesAndQuotesInStrings() throws Exception {
		QueryContext q = SqlParser.parse("SELECT [we]]ird], \"col x\" FROM [My Table] WHERE Name = 'O''Brien'");
		assertEquals("we]ird", q.getStatement().getColumns().get(0).getName());
		assertEquals("col x", q.getStatement().getColumns().get(1).getName());
		assertEquals("My Table", q.getStatement().getName());
		assertEquals("O'Brien", ((LiteralValue) ((ComparisonNode) q.getCriteria()).getRight()).getString());
		assertEquals("SELECT [we]]ird], [col x] FROM [My Table] WHERE [Name] = 'O''Brien'", q.toString());
	}
}
