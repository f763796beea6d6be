package TalteTor;

import java.util.Hashtable;

/** A select item that is a nested SELECT. */
public class TypedMember extends MemberDecl {
	private final TypeHolder holder;

	public TypedMember(String path, Hashtable<String, String> attributes, TypeHolder holder) {
		super(path, path, path, attributes);
		this.holder = holder;
	}

	public FilterNode getValue() {
		return holder;
	}

	public String toString() {
		return holder + aliasText();
	}
}
