/*
 * Package-private subtype of RequestException that adds no members and inherits all its behaviour.
 */
package TalteTor;

class ServerEventsBase extends RequestException
{
}
