// A plain stand-in for the game server, which is not this project: the library of game records
// or Go problems, read from SGF files. Each folder under dir is a topic ("kind.folder"); each SGF
// file in it is one entry, titled by its file name and numbered from 0 in its topic.
package gameserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoBbsData;
import ralmelor.games.base.GoBbsDataRequest;
import ralmelor.games.base.GoBbsDataRequestType;
import ralmelor.games.base.GoQiPu;
import ralmelor.games.base.GoQiPuInfo;
import ralmelor.games.gui.goe.editor.maptree.QiPu;
import ralmelor.games.net.ServerResponse;

class Library {
	private final Map<String, List<GoQiPuInfo>> topics = new LinkedHashMap<String, List<GoQiPuInfo>>();
	private final Map<GoQiPuInfo, File> files = new HashMap<GoQiPuInfo, File>();

	Library(File dir, String kind) {
		File[] folders = dir.listFiles(File::isDirectory);
		if (folders == null) return;
		Arrays.sort(folders);
		for (File folder : folders) {
			List<GoQiPuInfo> entries = new ArrayList<GoQiPuInfo>();
			File[] sgf = folder.listFiles((d, n) -> n.endsWith(".sgf"));
			Arrays.sort(sgf);
			for (File f : sgf) {
				GoQiPuInfo info = new GoQiPuInfo();
				info.setTitle(f.getName().substring(0, f.getName().length() - 4).replace('_', ' '));
				info.setAuthor("");
				info.number = entries.size();
				info.createTime = f.lastModified();
				info.size = (int) f.length();
				info.difficultLevel = GoQiPu.MIDDLE;
				entries.add(info);
				files.put(info, f);
			}
			topics.put(kind + "." + folder.getName(), entries);
		}
	}

	BbsTopics topics() {
		return new BbsTopics(topics.keySet().toArray(new String[0]));
	}

	/** Answers an index request (7) or an entry request (5) with a reply of the given type. */
	void answer(Session s, GoBbsDataRequest req, int responseType) {
		if (req.isMyCollectionData) return;
		List<GoQiPuInfo> entries = topics.get(req.topicName);
		if (entries == null) return;
		GoBbsData data = new GoBbsData();
		data.type = req.type;
		data.topicName = req.topicName;
		if (req.type == GoBbsDataRequestType.GET_QIPU_INDEX_IN_TOPIC) {
			data.pageNumber = req.pageNumber;
			data.index = entries.toArray(new GoQiPuInfo[0]);
		} else if (req.type == GoBbsDataRequestType.GET_GO_QIPU) {
			for (GoQiPuInfo info : entries) {
				if (info.number == req.qiPuNumber) data.gqpInfo = info;
			}
			if (data.gqpInfo == null) return;
			data.getQiPuOperationType = GoBbsDataRequest.NORMAL_OP;
			data.goQiPuNumber = req.qiPuNumber;
			data.qiPu = new GoQiPu();
			data.qiPu.qp = new QiPu(files.get(data.gqpInfo));
			data.qiPu.difficult = data.gqpInfo.difficultLevel;
			data.gqpInfo.readerCounter++;
		} else {
			return;
		}
		ServerResponse sr = StandInServer.response(responseType);
		sr.goBbsDataResponse = data;
		s.send(sr);
	}
}
