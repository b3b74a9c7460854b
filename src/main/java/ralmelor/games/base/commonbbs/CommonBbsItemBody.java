/*
 * Holds an item's text body as one string, sent with writeUTF and read with readUTF; it starts
 * empty, not null.
 */
package ralmelor.games.base.commonbbs;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class CommonBbsItemBody extends Root {
	
	public String meatData="";

	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		os.writeUTF(meatData);
	}

	@Override
	public void readMeat(TyBaseInput is) throws IOException {
		meatData=is.readUTF();
	}
}
