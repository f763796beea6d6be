package TalteTor;

/*
	Monitor helpers for threads that wait on a shared lock object.
*/
class SyncUtils
{
	public static void signal(Object lock)
	{
		synchronized(lock)
		{
			lock.notifyAll();
		}
	}
}
