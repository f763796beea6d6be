package TalteTor;

import java.util.Vector;

/**
 * This class handles all forms of formatters.
 * A formatter can be:
 *         1. [<column>]                   => Returns the value for the column.
 *         2. [<column> | <formatter>]     => Returns a string built after format the value for the column.
 *         3. Function and feed URL descriptors, evaluated with the formatter (if any).
 */
class ValueFormatter
{
	/**
	 * Every instance shares these default formatters, which are chosen whenever formatName is
	 * null.
	 */
	static private ValueFormat valueFormatter = new DefaultValueFormat();
	static private FeedFormat feedFormatter  = new DefaultFeedFormat();
	static private FunctionFormat functionFormatter = new DefaultFunctionFormat();

	/**
	 * Holds FormatParameter objects. evaluatedParams is rebuilt from them on each call and stays
	 * null when there are none, so formatters then receive a null argument array.
	 */
	private	Vector		parameters = null;
	private String[] 	evaluatedParams = null;
	private String 		formatName;
	private KeywordContext 		owner;
	private String 		description = "";

	/**
	 * This method creates the ValueFormatter without a format name.
	 */
	public ValueFormatter(KeywordContext owner, String description) throws FormatterException
	{
		this.owner = owner;
		this.description = description;
	}

	/* This method creates the Formatter with a format name and its parameters */
	public ValueFormatter(String formatName, Vector parameters, String description, KeywordContext owner) throws FormatterException
	{
		// A named formatter needs a non-empty name; the other constructor leaves formatName null,
		// which selects the defaults.
		if(formatName == null || formatName.length() <= 0)
		{
			throw new FormatterException("rsb:format", "Malformed formatter, null formatter.", owner);
		}

		this.owner = owner;
		this.formatName = formatName;
		this.parameters = parameters;
		this.description = description;
	}
/**
 * This method evaluates the parameters of the formatter.
 */
	private void evaluateParameters(FormatSettings settings) throws RequestException
	{
		if(this.parameters == null)
		{
			return;
		}

		evaluatedParams = new String[parameters.size()];
		for(int i = 0 ; i < parameters.size() ; i++)
		{
			evaluatedParams[i] = ((FormatParameter)parameters.elementAt(i)).evaluate(settings);
		}
	}

/**
 * This method will evaluate the formatter for a column (2),
 * function (3) or feed URL (4) descriptor.
 */
	public String evaluate(FormatSettings settings,
						   RowState state,
						   boolean aliasIsObject,
						   String lookup,
						   int type) throws RequestException
	{
		try
		{
			String result = "";

			evaluateParameters(settings);

			// Type 2 is an attribute lookup. Any type other than 2, 3 or 4 falls through and
			// returns an empty string.
			if(type == 2)
			{
				//Parse the attribute name
				AttributeName attribute = ScriptUtil.parseAttributeName(lookup);

				if(attribute == null)
				{
					throw new FormatterException("rsb:format", "Attempt to reference the value of an attribute using an invalid name " + lookup, this.owner);
				}

				if(attribute.isObject)
				{
					FunctionFormat formatter = (formatName == null)?functionFormatter:settings.getFunctionFormat(formatName);

					RowState env;
					// A bare * attribute (no prefix, or prefix *) on an object alias formats the
					// whole row state; anything else formats only the selected part.
					if(aliasIsObject && (attribute.prefix == null || attribute.prefix.equals("*"))
					  && attribute.name.equals("*"))
					{
						env = state;
					}
					else
					{
						env = state.select(lookup, aliasIsObject);
					}

					result = formatter.format(new ConnectionContext(env), this.evaluatedParams);
				}
				else
				{
					ValueFormat formatter = (formatName == null)?valueFormatter:settings.getValueFormat(formatName);
					// The key is prefix:name when a prefix exists, else the name alone.
					Vector values = state.getValues((attribute.prefix == null)?attribute.name:(attribute.prefix + ":" + attribute.name), aliasIsObject);
					String[] values2;

					// Without an index every value is passed, so values a and b give {a, b}. A
					// null list gives a single null element, while an empty list gives an empty
					// array.
					if (!attribute.hasIndex)
					{
						if(values == null)
						{
							values2 = new String[1];
							values2[0] = null;
						}
						else
						{
							values2 = new String[values.size()];
							for(int i = 0 ; i < values.size() ; i++)
							{
								values2[i] = (String)values.elementAt(i);
							}
						}
					}
					else
					{
						// The index is 1-based: index 2 over values a and b picks b, and an index
						// past the end yields a single null. Index -1 passes this check and is
						// handled below; index 0 makes elementAt throw, which the catch turns into
						// a FormatterException.
						if(values == null || values.size() < attribute.index)
						{
							values2 = new String[1];
							values2[0] = null;
						}
						else
						{
							values2 = new String[1];
							if(attribute.index == -1)
							{
								if(attribute.suffix != null)
								{
									throw new FormatterException("rsb:format", "Invalid array suffix " + attribute.suffix, this.owner);
								}
								// Index -1 asks for the count, so three values give "3"; a suffix
								// is rejected in this case.
								values2[0] = "" + values.size();
							}
							else
							{
								values2[0] = (String)values.elementAt(attribute.index - 1);
							}
						}
					}

					result = formatter.format(values2, this.evaluatedParams);
				}
			}
			else if(type == 3)
			{
				// Type 3 runs a function formatter over the whole row state and ignores the
				// lookup.
				FunctionFormat formatter = (formatName == null)?functionFormatter:settings.getFunctionFormat(formatName);

				result = formatter.format(new ConnectionContext(state), this.evaluatedParams);
			}
			else if(type == 4)
			{
				FeedFormat formatter;

				if(formatName == null)
				{
					formatter = feedFormatter;
				}
				else
				{
					formatter = settings.getFeedFormat(formatName);
				}

				// Feeds are keyed by the row's value for the lookup. With three frames the output
				// is formatFirst on the first frame, formatNext on the other two, then formatEnd.
				Vector frameObjs = (Vector)settings.feeds.get(state.getValue(lookup));

				if(frameObjs == null || frameObjs.size() == 0)
				{
					throw new FormatterException("rsb:format", "No feed url found in :" + lookup, this.owner);
				}

				result = formatter.formatFirst(new ConnectionContext((RowState)frameObjs.elementAt(0)), this.evaluatedParams);

				for(int j = 1 ; j < frameObjs.size() ; j++)
				{
					result += formatter.formatNext(new ConnectionContext((RowState)frameObjs.elementAt(j)));
				}

				result += formatter.formatEnd();
			}
			return result;
		}
		catch(Exception ex)
		{
			// Any exception, including a FormatterException raised above, is rewrapped. Parameters
			// are evaluated again just for the message, and one that fails is shown between FAILED
			// markers instead of stopping the report.
			boolean functionCall = false;

			String fdesc = "[ " + lookup;
			// With no format name the bracket closes before the arguments, giving [ x ]("p");
			// otherwise it closes after them, giving [ x | f("p") ].
			if(formatName == null)
			{
				fdesc += " ]";
				functionCall = true;
			}
			else
			{
				fdesc += " | " + formatName;
			}

			String args = "";
			if(this.parameters != null)
			{
				args += "(";
				for(int i = 0 ; i < this.parameters.size() ; i++)
				{
					if(i == 0)
					{
						args += "\"";
					}
					else
					{
						args += ", \"";
					}

					try
					{
						args += ((FormatParameter)parameters.elementAt(i)).evaluate(settings);
					}
					catch(Exception ex1)
					{
						args += " FAILED -> " + ((FormatParameter)parameters.elementAt(i)).toString() + " <- FAILED ";
					}
					args += "\"";
				}
				args += ")";
			}

			fdesc += args;

			if(!functionCall)
			{
				fdesc += " ]";
			}

			throw new FormatterException("rsb:format",
												   "Formatter " + fdesc +
												   " failed in the evaluation of " +
												   this.description.trim() + ". The error was:\n" + StringUtils.messageOf(ex), this.owner);
		}
	}

	public String evaluateValue(FormatSettings settings,
						   		String value) throws RequestException
	{
		try
		{
			evaluateParameters(settings);

			// Unlike evaluate, this always asks settings for the formatter by formatName, with no
			// default fallback, and wraps the single value in a one-element array.
			ValueFormat formatter = settings.getValueFormat(formatName);
			
			String [] values = new String[1];
			values[0] = value;
			return formatter.format(values, this.evaluatedParams);
		}
		catch(Exception ex)
		{
			throw buildValueError(settings, value, ex);
		}
	}

	private FormatterException buildValueError(FormatSettings settings,
								String value,
								Exception ex)
	{
		// build the parameters list into a form suitable for reporting
		// errors (parameter values are added where they can be evaluated)
		String name = this.formatName == null ? "[] - ValueOf" : this.formatName;
		String args = "";
		if(this.parameters != null)
		{
			for(int i = 0 ; i < this.parameters.size() ; i++)
			{
				try
				{
					// Each parameter starts on a new line, so the report lists one value, or one
					// "Unable to evaluate" note, per line.
					args += "\n";
					args += ((FormatParameter)parameters.elementAt(i)).evaluate(settings);
				}
				catch(Exception ex1)
				{
					args += "Unable to evaluate: " + ((FormatParameter)parameters.elementAt(i)).toString();
				}
			}
		}

		// report the exception that was caught
		return new FormatterException("rsb:format",
							  "Formatter " + name +
							  " failed in the evaluation of " +
							  this.description.trim() + ". The error was:\n" +
							  StringUtils.messageOf(ex) +
							  "\nValue: " + value + "\n" +
							  "Parameters: " + args, this.owner);
	}

    public String evaluateStatic(FormatSettings settings, String procedure, String method) throws RequestException
    {
        try
        {
            evaluateParameters(settings);

            // The class name gets the same suffix whether it comes from the caller or from the
            // fixed lowercased default.
            if(procedure != null)
            {
                procedure = procedure + "." + "RSBFunctions";
            }
            else
            {
                procedure = "RSSBus.RsbOps".toLowerCase() + "." + "RSBFunctions";
            }

            // A non-null result is converted with toString, and a null result is returned as null
            // rather than an empty string.
            Object result = settings.invokeStatic(procedure, method, this.evaluatedParams);

            if(result == null)
            {
                return null;
            }
            else
            {
                return result.toString();
            }
        }
        catch(Exception ex)
        {
            // If evaluating the parameters fails first, procedure still holds the caller's value,
            // so a null procedure shows as null in the message. Later failures show the suffixed
            // name.
            throw buildStaticError(settings,
                                   procedure,
                                   method,
                                   ex);
        }
    }

    private FormatterException buildStaticError(FormatSettings settings,
                                                String procedure,
                                                String method,
                                                Exception ex)
    {
        // Builds [ procedure.method("a", "b") ], closing the bracket after the arguments and using
        // the same FAILED markers for parameters that cannot be evaluated.
        String fdesc = "[ " + procedure + "." + method;
        String args = "";
        if(this.parameters != null)
        {
            args += "(";
            for(int i = 0 ; i < this.parameters.size() ; i++)
            {
                if(i == 0)
                {
                    args += "\"";
                }
                else
                {
                    args += ", \"";
                }
 
                try
                {
                    args += ((FormatParameter)parameters.elementAt(i)).evaluate(settings);
                }
                catch(Exception ex1)
                {
                    args += " FAILED -> " + ((FormatParameter)parameters.elementAt(i)).toString() + " <- FAILED ";
                }
                args += "\"";
            }
            args += ")";
        }

        fdesc += args;
        fdesc += " ]";

        return new FormatterException("rsb:format",
                                                  "Static function " + fdesc +
                                                  " failed in the evaluation of " +
                                                  this.description.trim() + ". The error was:\n" +
                                                  StringUtils.messageOf(ex),
                                                  this.owner);
    }

}
