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

	void stepDown()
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

	void escalateToFirst()
	{
		this.state = this.state < 7 ? 7 : 10;
	}

	void escalateToSecond()
	{
		this.state = this.state < 7 ? 8 : 11;
	}

	void escalateToThird()
	{
		this.state = this.state < 7 ? 9 : 11;
	}

	boolean isLow()
	{
		return this.state < 7;
	}
}
