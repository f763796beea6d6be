package TalteTor;

import java.util.Enumeration;

public class StatementFactory
{
  static public Statement createStatement(KeywordContext a_context) throws ScriptException
  {
    Statement result = null;
    String name = a_context.getName();

    if (a_context.statement != null)
      // Statement has already been set for this context.
      return null;

    if (!SyntaxConfig.isRecognized(a_context.getKeyword()))
      throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + a_context.getKeyword() + "'. Please verify the keyword name.", a_context);

    if (ktc.KEYWORD.matches(name))
      result = new ktc(a_context);
    else if (pvc.KEYWORD.matches(name))
      result = new pvc(a_context);
      else if (qvc.KEYWORD.matches(name))
        result = new qvc(a_context);
      else if (rvc.KEYWORD.matches(name))
        result = new rvc(a_context);
      else if (urc.KEYWORD.matches(name))
        result = new urc(a_context);
      else if (xrc.KEYWORD.matches(name))
        result = new xrc(a_context);
      else if (psc.KEYWORD.matches(name))
        result = new psc(a_context);
      else if (ysc.KEYWORD.matches(name))
        result = new ysc(a_context);
      else if (euc.KEYWORD.matches(name))
        result = new euc(a_context);
      else if (zvc.KEYWORD.matches(name))
        result = new zvc(a_context);
      else if (ivc.KEYWORD.matches(name))
        result = new ivc(a_context);
      else if (htc.KEYWORD.matches(name))
        result = new htc(a_context);
        else if (itc.KEYWORD.matches(name))
          result = new itc(a_context);
        else if (kuc.KEYWORD.matches(name))
          result = new kuc(a_context);
          else if (src.KEYWORD.matches(name))
            result = new src(a_context);
            else if (ovc.KEYWORD.matches(name))
              result = new ovc(a_context);
              else if (vrc.KEYWORD.matches(name))
                result = new vrc(a_context);
                else if (fvc.KEYWORD.matches(name))
                  result = new fvc(a_context);
                  else if (msc.KEYWORD.matches(name))
                    result = new msc(a_context);
                    else if (qsc.KEYWORD.matches(name))
                      result = new qsc(a_context);
                    else if (rsc.KEYWORD.matches(name))
                      result = new rsc(a_context);
                    else if (quc.KEYWORD.matches(name))
                      result = new quc(a_context);
                    else if (puc.KEYWORD.matches(name))
                      result = new puc(a_context);
                    else if (ftc.KEYWORD.matches(name))
                      result = new ftc(a_context);
                    else if (vvc.KEYWORD.matches(name))
                      result = new vvc(a_context);
                      else if (xsc.KEYWORD.matches(name))
                        result = new xsc(a_context);
                        else if (wvc.KEYWORD.matches(name))
                          result = new wvc(a_context);
                          else if (yuc.KEYWORD.matches(name))
                            result = new yuc(a_context);
                            else if (wrc.KEYWORD.matches(name))
                              result = new wrc(a_context);
                              else if (irc.KEYWORD.matches(name))
                                result = new irc(a_context);
                                else if (avc.KEYWORD.matches(name))
                                {
                                  // parameters starting with "op" switch to a urc statement in op mode
                                  boolean b_hasOverscanParameters = false;
                                  Statement loc_result = null;
                                  Enumeration prms = a_context.parameters.elements();
                                  while(prms.hasMoreElements())
                                  {
                                    KeywordParameter parameter = (KeywordParameter) prms.nextElement();
                                    if (parameter.getName().toLowerCase().startsWith("op"))
                                    {
                                      b_hasOverscanParameters = true;
                                      break;
                                    }
                                  }
                                  if (b_hasOverscanParameters) {
                                    urc r = new urc(a_context);
                                    r.setHasOpParameters(true);
                                    loc_result = r;
                                  }
                                  else
                                    loc_result = new avc(a_context);

                                  result = loc_result;
                                }
                                else if (luc.KEYWORD.matches(name))
                                  result = new luc(a_context);
                                  else if (fsc.KEYWORD.matches(name))
                                    result = new fsc(a_context);
                                    else if (lsc.KEYWORD.matches(name))
                                      result = new lsc(a_context);
                                      else if (lvc.KEYWORD.matches(name))
                                        result = new lvc(a_context);
                                        else if (gtc.KEYWORD.matches(name))
                                          result = new gtc(a_context);
                                          else if (awc.KEYWORD.matches(name))
                                            result = new awc(a_context);
                                            else if (KeywordRegistry.getKeywords().containsKey(name))
              result = new RegisteredKeywordStatement(a_context);
            else
              throw new ScriptException("rsb:parse", "Could not recognize the keyword '" + name + "'. Please verify the keyword name.", a_context);

    a_context.statement = result;

    if ((a_context.getParent() != null) && (a_context.getParent().statement instanceof ContainerStatement))
      ((ContainerStatement)a_context.getParent().statement).addChild(a_context);

    return result;
  }
}
