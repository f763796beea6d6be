package TalteTor;

/** A least-squares line y = a + b x, fitted to samples {x, y}. */
public class Regression
{
	private final int outputs;
	private final int width;
	private double n, sx, sy, sxx, sxy;

	public Regression(int outputs, int width)
	{
		this.outputs = outputs;
		this.width = width;
	}

	public void train(double[][] samples)
	{
		for (double[] s : samples)
		{
			double x = s[0], y = s[width - 1];
			n++;
			sx += x;
			sy += y;
			sxx += x * x;
			sxy += x * y;
		}
	}

	public double[] predict(double duration, double[] x)
	{
		double d = n * sxx - sx * sx;
		double b = d != 0 ? (n * sxy - sx * sy) / d : (sxx != 0 ? sxy / sxx : 1);
		double a = d != 0 ? (sy - b * sx) / n : 0;
		double[] y = new double[outputs];
		for (int i = 0; i < outputs; i++)
			y[i] = duration <= 0 ? x[0] : a + b * x[0];
		return y;
	}
}
