/*
 * Reply to a game-record command, serialized as the command, then an index count followed by the
 * indices, then the page count, then the record.
 */
package ralmelor.games.net.server;

import java.io.IOException;
import java.util.Vector;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

/**
 * 棋譜指令所要求的一些 data
 */
class GoGameRecordResult extends Root
{
	GoGameRecordCommand command;
	Vector<GoGameIndex> allIndex; // 總共有多少 index
	GoGameRecord record;
	int pageNumber = 0; // 總共有多少 page

	@Override
	public void readMeat(TyBaseInput in) throws IOException
	{
		command = new GoGameRecordCommand();
		command.read(in);
		allIndex = new Vector<GoGameIndex>();
		int len = in.readInt();
		for (int i = 0; i < len; i++)
		{
			GoGameIndex idx = new GoGameIndex();
			idx.read(in);
			allIndex.add(idx);
		}
		pageNumber = in.readInt();
		record.read(in);
	}

	@Override
	public void writeMeat(TyBaseOutput out) throws IOException
	{
		command.write(out);
		// A null index list is written as count 0, so the reader rebuilds it as an empty vector;
		// three indices are written as 3 followed by three entries.
		if (allIndex == null)
			out.writeInt(0);
		else
		{
			int len = allIndex.size();
			out.writeInt(len);
			for (GoGameIndex index : allIndex)
			{
				index.write(out);
			}
		}
		out.writeInt(pageNumber);
		record.write(out);
	}
}
