// A plain stand-in for the game server's image server, which is not this project: any path ending
// in .png or .jpg gets a small generated PNG, or the image a small hall was built with.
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
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] body;
			synchronized (server) {
				body = server.images.get(name);
			}
			if (body == null && (name.endsWith(".png") || name.endsWith(".jpg"))) body = png(name);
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

	/** A 64x64 square in a colour taken from the name, so different images look different. */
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
