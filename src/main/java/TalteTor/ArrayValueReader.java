package TalteTor;

class ArrayValueReader extends EntityValues
{
	/* This method will return an array with the values of the first entry */
	public String[] getValues() { return this.entryValues(this.getEntry(0)); }

}
