package TalteTor;

/** Base of the OpenPGP model objects. */
public abstract class BaseObject
{
}
