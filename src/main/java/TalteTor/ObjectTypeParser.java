package TalteTor;

final class ObjectTypeParser
{
	// The lexer to get the tokens from.
	private final SqlLexer lexer;

    // The value of the object type.
	private ObjectType type = ObjectType.TABLE;

	// Initializes a new instance of the ObjectTypeParser class.
	public ObjectTypeParser(SqlLexer lexer)
	{
		// Save the lexer.
		this.lexer = lexer;
	}

    // Parses the object type keyword, if present.
	public void parseType() throws Exception
	{
		// The token is only peeked at. It is consumed only when it is TABLE, FUNCTION or
		// PROCEDURE; otherwise the type stays TABLE and the token is left for the caller.
		SqlToken token = this.lexer.peekToken();

		if(token.isKeyword("TABLE"))
		{
			this.type = ObjectType.TABLE;
			this.lexer.nextToken();
		}
		else if(token.isKeyword("FUNCTION"))
		{
			this.type = ObjectType.FUNCTION;
			this.lexer.nextToken();
		}
		else if(token.isKeyword("PROCEDURE"))
		{
			this.type = ObjectType.PROCEDURE;
			this.lexer.nextToken();
		}
	}

    // Gets the Type.
	public ObjectType getType() { return this.type; }
}
