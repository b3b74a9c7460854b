/*
 * Progress callbacks for a transfer: send and recv call setTotal with the byte total, then
 * reportCurrent with the running count.
 */
package ralmelor.games.net.update;

public interface ProcessReport {
	public void setCaption(String str);

	public void setTotal(long len);

	public void reportCurrent(long current);

	public void reportCurrentPrecent(int currentPresent);

	
	public void displayIt();

	public void hideIt();

	public void goOn();

	public void downloadCompleted(Boolean ok, CharSequence errMsg);

	public void closeDisplay();
	
}
