/*
 * Tracks an integer state from 0 to 11 that literal, match and two rep updates move; any state
 * below 7 counts as literal.
 */
package TalteTor;

final class BackoffState
{
	private int state;

	void reset()
	{
		this.state = 0;
	}

	int getState()
	{
		return this.state;
	}

	void copyFrom(BackoffState state)
	{
		this.state = state.state;
	}

	/**
	 * Steps back toward 0: 0 to 3 become 0, 4 to 9 drop by 3 (8 becomes 5), and 10 or 11 drop by
	 * 6.
	 */
	void updateLiteral()
	{
		if (this.state <= 3)
		{
			this.state = 0;
		}
		else if (this.state <= 9)
		{
			this.state -= 3;
		}
		else
		{
			this.state -= 6;
		}
	}

	void updateMatch()
	{
		this.state = this.state < 7 ? 7 : 10;
	}

	void updateLongRep()
	{
		this.state = this.state < 7 ? 8 : 11;
	}

	void updateShortRep()
	{
		this.state = this.state < 7 ? 9 : 11;
	}

	boolean isLiteral()
	{
		return this.state < 7;
	}
}
