/*
 * Holds a 19 by 19 go board as four parallel arrays indexed [x][y]: stone codes in value, move
 * numbers in number, a boolean mark in tmpFlag and a status byte in flag. The counters scan value,
 * some together with flag, to tally stones, empty points and dead or live stones. The list
 * builders turn points into QiZi objects with different filters and flags. copy and
 * coordinateTransfer fill a freshly constructed board, while writeByValue and readByValue carry
 * only value through a stream.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DispQiPan
{
	/**
	 * Stone code per point; the counters treat 1 as black, 2 as white and 0 as empty.
	 */
	public int value[][];
	public int number[][];// 0为空，非0表示第几手
	public boolean tmpFlag[][];
	/**
	 * Status byte per point; the constructor sets 110, the dead-stone counters test for exactly
	 * 0x1F, and clearInfectionFlag resets matching entries to 0.
	 */
	public byte flag[][];

	/**
	 * Scans in row-major order (x outer, y inner) and keeps only points whose value passes exist;
	 * the QiZi flag is left as its constructor sets it.
	 */
	public List<QiZi> getAllQiZi()
	{
		List<QiZi> lsit = new ArrayList<QiZi>();
		for (int i = 0; i < 19; i++)
		{
			for(int j = 0; j < 19; j++)
			{
				if(!exist(value[i][j]))
					continue;
				QiZi qiZi = new QiZi(value[i][j], i, j);
				lsit.add(qiZi);
			}
		}
		return lsit;
	}
	/**
	 * Keeps every point, empty ones included, each with its flag, so the list is always exactly
	 * 361 long.
	 */
	public List<QiZi> getAllQiZiForComputeResult()
	{
		List<QiZi> vecQiZi = new ArrayList<QiZi>(361);
		for (int i = 0; i < 19; i++)
		{
			for(int j = 0; j < 19; j++)
			{
				QiZi qiZi = new QiZi(value[i][j], i, j);
				qiZi.flag = flag[i][j];
				vecQiZi.add(qiZi);
			}
		}
		return vecQiZi;
	}
	public List<QiZi> getAllQiZiForAnalysis()
	{
		List<QiZi> list = new ArrayList<QiZi>();
		for (int i = 0; i < 19; i++)
		{
			for(int j = 0; j < 19; j++)
			{
				if(!QiZi.isColorStone(value[i][j]))
					continue;
				QiZi qiZi = new QiZi(value[i][j], i, j);
				qiZi.flag = flag[i][j];
				list.add(qiZi);
			}
		}
		return list;
	}

	/**
	 * Uses the same filter as the analysis list, but overwrites each flag with 0x07 instead of
	 * copying the board's flag.
	 */
	public List<QiZi> getAllQiZiForTestMode()
	{
		List<QiZi> list = new ArrayList<QiZi>();
		for (int i = 0; i < 19; i++)
		{
			for(int j = 0; j < 19; j++)
			{
				if(!QiZi.isColorStone(value[i][j]))
					continue;
				QiZi qiZi = new QiZi(value[i][j], i, j);
				qiZi.flag = (byte)0x07;
				list.add(qiZi);
			}
		}
		return list;
	}

	/**
	 * The zero loops repeat Java's defaults; the last loop matters, setting every flag to 110 so a
	 * fresh board starts with neither 0 nor 0x1F.
	 */
	public DispQiPan()
	{
		value = new int[19][19];
		number = new int[19][19];
		tmpFlag = new boolean[19][19];
		flag = new byte[19][19];
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				value[i][j] = 0;
			}
		}
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				number[i][j] = 0;
			}
		}
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				tmpFlag[i][j] = false;
			}
		}
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				flag[i][j] = 110;
			}
		}
	}

	/**
	 * getWhiteLiveStoneCounter counts the complement (flag not 0x1F), so the two always add up to
	 * whiteNumber.
	 */
	public int getWhiteDeadStoneCounter()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 2 && flag[j][k] == 0x1F)
				{
					i++;
				}
			}
		}
		return i;
	}
	
	public int getBlackDeadStoneCounter()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 1 && flag[j][k] == 0x1F)
				{
					i++;
				}
			}
		}
		return i;
	}
	
	public int getWhiteLiveStoneCounter()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 2 && flag[j][k] != 0x1F)
				{
					i++;
				}
			}
		}
		return i;
	}
	
	public int getBlackLiveStoneCounter()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 1 && flag[j][k] != 0x1F)
				{
					i++;
				}
			}
		}
		return i;
	}
	
	/**
	 * Returns true once two or more points differ: one stone placed changes one cell and gives
	 * false, while that stone plus one removed stone changes two and gives true.
	 */
	public boolean hasSomeQiZiBeKilled(DispQiPan paramQiPan)
	{
		int qiCounter = 0;
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				if(value[i][j] != paramQiPan.value[i][j])
				{
					qiCounter++;
				}
			}
		}
		return qiCounter >= 2;
	}

	public boolean isEmpty(int x, int y)
	{
		return value[x][y] == 0;
	}

	/**
	 * Starting at -1 means a fresh board, whose numbers are all 0, yields 0.
	 */
	public int maxNumber()
	{
		int i = -1;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(number[j][k] > i)
				{
					i = number[j][k];
				}
			}
		}
		return i;
	}

	public int emptyNumber()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 0)
				{
					i++;
				}
			}
		}
		return i;
	}
	public int whiteCounter()
	{
		return whiteNumber();
	}
	public int whiteNumber()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 2)
				{
					i++;
				}
			}
		}
		return i;
	}
	public int blackCounter()
	{
		return blackNumber();
	}
	public int blackNumber()
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == 1)
				{
					i++;
				}
			}
		}
		return i;
	}

	public int existCount(int color)
	{
		int i = 0;
		for(int j = 0; j <= 18; j++)
		{
			for(int k = 0; k <= 18; k++)
			{
				if(value[j][k] == color)
				{
					i++;
				}
			}
		}
		return i;
	}
	
	// 将带感染标记的点的标记清零
	public void clearInfectionFlag()
	{
		// Resets to 0, not to the constructor's 110, so a cleared point differs from an untouched
		// one.
		for(int i = 0; i < 19; i++)
		{
			for(int j = 0; j < 19; j++)
			{
				if(QiZi.isInfectionFlag(flag[i][j]))
				{
					flag[i][j] = 0;
				}
			}
		}
	}
	
	/**
	 * Writes only value, 361 bytes in row-major order; writeByte keeps the low 8 bits. Always
	 * returns true, and stream errors surface as IOException.
	 */
	public static boolean writeByValue(DataOutputStream dataoutputstream, DispQiPan qipan) throws IOException 
	{
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				dataoutputstream.writeByte(qipan.value[i][j]);
			}
		}
		return true;
	}

	/**
	 * Reads in the same order as writeByValue into a fresh board, so number stays 0, tmpFlag false
	 * and flag 110.
	 */
	public static DispQiPan readByValue(DataInputStream datainputstream) throws IOException
	{
		DispQiPan qipan = new DispQiPan();
		for (int i = 0; i <= 18; i++)
		{
			for (int j = 0; j <= 18; j++)
			{
				qipan.value[i][j] = datainputstream.readByte();
			}
		}
		return qipan;
	}
	
	public static boolean exist(int px, int py)
	{
		return QiZi.exist(px, py);
	}
	
	public static boolean exist(int px)
	{
		return QiZi.exist(px);
	}
	
	/**
	 * Java's % keeps the sign, hence the +19 correction: traX = -1 gives offsetX 18 and traY = 20
	 * gives offsetY 1, so src[0][5] lands at target[18][6].
	 */
	public static DispQiPan coordinateTransfer(int traX, int traY, DispQiPan src)
	{
		DispQiPan target = new DispQiPan();
		final int boardMax = 19;
		int offsetX = traX % boardMax;
		int offsetY = traY % boardMax;
		if (offsetX < 0)
			offsetX += boardMax;
		if (offsetY < 0)
			offsetY += boardMax;
		for (int i = 0; i <= 18; i++)
		{
			for (int j = 0; j <= 18; j++)
			{
				target.value[(i + offsetX) % boardMax][(j + offsetY) % boardMax] = src.value[i][j];
				target.number[(i + offsetX) % boardMax][(j + offsetY) % boardMax] = src.number[i][j];
				target.tmpFlag[(i + offsetX) % boardMax][(j + offsetY) % boardMax] = src.tmpFlag[i][j];
				target.flag[(i + offsetX) % boardMax][(j + offsetY) % boardMax] = src.flag[i][j];
			}
		}
		return target;
	}

	public void printflag()
	{
		for (int i = 0; i < 19; i++)
		{
			for(int j = 0; j < 19; j++)
			{
				System.out.print(flag[i][j]+" ");
			}
			System.out.println();
		}
	}
	/**
	 * Copies all four arrays element by element, so edits to the copy never reach this board.
	 */
	public DispQiPan copy()
	{
		DispQiPan dispqipan = new DispQiPan();
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				dispqipan.value[i][j] = value[i][j];
			}
		}
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				dispqipan.number[i][j] = number[i][j];
			}
		}
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				dispqipan.tmpFlag[i][j] = tmpFlag[i][j];
			}
		}
		for(int i = 0; i <= 18; i++)
		{
			for(int j = 0; j <= 18; j++)
			{
				dispqipan.flag[i][j] = flag[i][j];
			}
		}
		return dispqipan;
	}
}
