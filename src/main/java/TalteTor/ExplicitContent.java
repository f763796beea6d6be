package TalteTor;

/** The decoded value of a [0] EXPLICIT field. */
class ExplicitContent {
   Object value;
}
