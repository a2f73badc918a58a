package xmleditor.misc;

import java.io.File;
import java.util.ArrayList;

/**
 * checks constantly if the queued files can be deleted
 */
public class DeleteFilesThread extends Thread{
	ArrayList<File> checkQueue = new ArrayList<File>();
	int pos = 0;

	
	
	
	public DeleteFilesThread(){
		
	}
	
	
	public void addFile(File file){
		this.checkQueue.add(file);
	}
	
	
	/**
	 * Loops forever over the queue in turn. An existing file gets a new delete attempt each pass,
	 * and it leaves the queue only once it no longer exists. Interrupts are only printed.
	 */
	public void run(){
		while (true){
			if (this.checkQueue.size() > 0)
			{
				//go one step further
				File f = this.checkQueue.get(pos);
				if (f.exists()){
					f.delete();
				}else{
					//remove from queue
					this.checkQueue.remove(pos);
				}
				
				//raise position
				pos++;
				// After a removal, pos can already be past the end, so it wraps to the start.
				if (pos >= this.checkQueue.size())
					pos = 0;
				if (pos < 0) 
					pos = 0;
				
				//pause
				this.pauseThread(50);
			}else 
				this.pauseThread(2000);
		}
	}
	
	
	private void pauseThread(int milliseconds){
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
