package TalteTor;

/** An item of an EDI schema. */
abstract class SchemaItem
{
}
