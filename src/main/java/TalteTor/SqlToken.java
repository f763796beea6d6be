package TalteTor;

/** A token of SQL text: a word, quoted name, string, number, parameter or symbol, with its position. */
public class SqlToken {
	public static final int WORD = 0, NAME = 1, STRING = 2, NUMBER = 3, PARAMETER = 4, SYMBOL = 5, END = 6;

	private final int type;
	private final String text;
	private final int position;

	public SqlToken(int type, String text, int position) {
		this.type = type;
		this.text = text;
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public int getPosition() {
		return position;
	}

	public boolean isKeyword(String keyword) {
		return type == WORD && text.equalsIgnoreCase(keyword);
	}

	public boolean isSymbol(String symbol) {
		return type == SYMBOL && text.equals(symbol);
	}

	public String toString() {
		return type == END ? "end of statement" : type == STRING ? "'" + text + "'" : text;
	}
}
