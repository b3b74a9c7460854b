// A plain stand-in for the game server's image server, which is not this project: a path
// ".../<folder>/<file>" gets the image a small hall was built with under that folder and file, else a
// small PNG generated from the folder, so that one user's or one hall's pictures look alike.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

class Images {
	static void start(final StandInServer server, InetAddress address, int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext("/", (HttpExchange ex) -> {
			String path = ex.getRequestURI().getPath();
			int file = path.lastIndexOf('/');
			String folder = path.substring(path.lastIndexOf('/', file - 1) + 1, Math.max(file, 0));
			byte[] body;
			synchronized (server) {
				body = server.images.get(folder + path.substring(file));
			}
			if (body == null && !folder.isEmpty()) body = png(folder);
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			}
			ex.close();
		});
		http.start();
	}

	/** A 64x64 square in a colour taken from the name, so different folders look different. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}
}
