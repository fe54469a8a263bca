package syroRex;

//observer notified with an event code
public interface regObserver {
	/**
	 * Receives an event code; its meaning depends on the notifier.
	 */
	public void updateNotify(int eventCode);
}
