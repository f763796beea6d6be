/*
 * Turns a parsed keyword context into its executable statement object by testing the context's
 * name against each statement type's KEYWORD in a fixed order, with registered keywords as the
 * last resort. The new statement is stored on the context. If the parent context's statement is a
 * ContainerStatement, the context is also added as its child, so a parent must get its statement
 * before its children for that link to form. A context that already has a statement gets null back
 * and is left unchanged.
 */
package TalteTor;

import java.util.Enumeration;

public class StatementFactory
{
  /**
   * Both failure paths throw a ScriptException with code "rsb:parse" and the context attached: one
   * when SyntaxConfig rejects the keyword, one when no statement type matches the name.
   */
  static public Statement createStatement(KeywordContext a_context) throws ScriptException
  {
    Statement result = null;
    String name = a_context.getName();

    // Returning null here also keeps a second call from adding the same context to its parent
    // container twice, so callers must treat null as "already built", not as an error.
    if (a_context.statement != null)
      // Statement has already been set for this context.
      return null;

    // This check uses getKeyword() while the matching below uses getName(), so a keyword can pass
    // here and still reach the final exception if its name matches no type.
    if (!SyntaxConfig.isRecognized(a_context.getKeyword()))
      throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + a_context.getKeyword() + "'. Please verify the keyword name.", a_context);

    // The first KEYWORD that matches decides the class, so if two patterns accept the same name,
    // the one tested earlier wins; moving a branch can change which statement is built.
    if (RsbCheck.KEYWORD.matches(name))
      result = new RsbCheck(a_context);
    else if (RsbEquals.KEYWORD.matches(name))
      result = new RsbEquals(a_context);
      else if (RsbNotEquals.KEYWORD.matches(name))
        result = new RsbNotEquals(a_context);
      else if (RsbSelect.KEYWORD.matches(name))
        result = new RsbSelect(a_context);
      else if (RsbCall.KEYWORD.matches(name))
        result = new RsbCall(a_context);
      else if (RsbCase.KEYWORD.matches(name))
        result = new RsbCase(a_context);
      else if (RsbDefault.KEYWORD.matches(name))
        result = new RsbDefault(a_context);
      else if (RsbEnum.KEYWORD.matches(name))
        result = new RsbEnum(a_context);
      else if (RsbFirst.KEYWORD.matches(name))
        result = new RsbFirst(a_context);
      else if (RsbLast.KEYWORD.matches(name))
        result = new RsbLast(a_context);
      else if (RsbElse.KEYWORD.matches(name))
        result = new RsbElse(a_context);
      else if (RsbExists.KEYWORD.matches(name))
        result = new RsbExists(a_context);
        else if (RsbNotExists.KEYWORD.matches(name))
          result = new RsbNotExists(a_context);
        else if (RsbInclude.KEYWORD.matches(name))
          result = new RsbInclude(a_context);
          else if (RsbScript.KEYWORD.matches(name))
            result = new RsbScript(a_context);
            else if (RsbThrow.KEYWORD.matches(name))
              result = new RsbThrow(a_context);
              else if (RsbTry.KEYWORD.matches(name))
                result = new RsbTry(a_context);
                else if (RsbCatch.KEYWORD.matches(name))
                  result = new RsbCatch(a_context);
                  else if (RsbFinally.KEYWORD.matches(name))
                    result = new RsbFinally(a_context);
                    else if (RsbUnset.KEYWORD.matches(name))
                      result = new RsbUnset(a_context);
                    else if (RsbMap.KEYWORD.matches(name))
                      result = new RsbMap(a_context);
                    else if (RsbMatch.KEYWORD.matches(name))
                      result = new RsbMatch(a_context);
                    else if (RsbContinue.KEYWORD.matches(name))
                      result = new RsbContinue(a_context);
                    else if (RsbBreak.KEYWORD.matches(name))
                      result = new RsbBreak(a_context);
                    else if (RsbSet.KEYWORD.matches(name))
                      result = new RsbSet(a_context);
                      else if (RsbInfo.KEYWORD.matches(name))
                        result = new RsbInfo(a_context);
                        else if (RsbRender.KEYWORD.matches(name))
                          result = new RsbRender(a_context);
                          else if (RsbImport.KEYWORD.matches(name))
                            result = new RsbImport(a_context);
                            else if (RsbValidate.KEYWORD.matches(name))
                              result = new RsbValidate(a_context);
                              else if (RsbNull.KEYWORD.matches(name))
                                result = new RsbNull(a_context);
                                else if (RsbPush.KEYWORD.matches(name))
                                {
                                  // parameters starting with "op" switch to a RsbCall statement in op mode
                                  boolean hasOpParameters = false;
                                  // A push becomes an RsbCall in op mode when any parameter name
                                  // starts with "op", ignoring case; for example "OpName"
                                  // lowercases to "opname" and matches, while a name like "top"
                                  // does not.
                                  Enumeration prms = a_context.parameters.elements();
                                  while(prms.hasMoreElements())
                                  {
                                    KeywordParameter parameter = (KeywordParameter) prms.nextElement();
                                    if (parameter.getName().toLowerCase().startsWith("op"))
                                    {
                                      hasOpParameters = true;
                                      // One matching parameter is enough to decide, so the scan
                                      // stops at the first hit.
                                      break;
                                    }
                                  }
                                  if (hasOpParameters) {
                                    RsbCall r = new RsbCall(a_context);
                                    r.setHasOpParameters(true);
                                    result = r;
                                  }
                                  else
                                    result = new RsbPush(a_context);
                                }
                                else if (RsbReturn.KEYWORD.matches(name))
                                  result = new RsbReturn(a_context);
                                  else if (RsbNotNull.KEYWORD.matches(name))
                                    result = new RsbNotNull(a_context);
                                    else if (RsbLessThan.KEYWORD.matches(name))
                                      result = new RsbLessThan(a_context);
                                      else if (RsbGreaterThan.KEYWORD.matches(name))
                                        result = new RsbGreaterThan(a_context);
                                        else if (RsbContains.KEYWORD.matches(name))
                                          result = new RsbContains(a_context);
                                          else if (RsbSetm.KEYWORD.matches(name))
                                            result = new RsbSetm(a_context);
                                            else if (KeywordRegistry.getKeywords().containsKey(name))
              result = new RegisteredKeywordStatement(a_context);
            else
              throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + name + "'. Please verify the keyword name.", a_context);

    // The statement is stored before the parent link is made, so addChild receives a context whose
    // statement is already set, and any later call for this context takes the early null return.
    a_context.statement = result;

    // A null parent marks a top-level context, and a parent whose statement is not a
    // ContainerStatement gets no child link. In both cases the statement is still returned, just
    // not attached to a parent.
    if ((a_context.getParent() != null) && (a_context.getParent().statement instanceof ContainerStatement))
      ((ContainerStatement)a_context.getParent().statement).addChild(a_context);

    return result;
  }
}
