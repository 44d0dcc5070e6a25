/*
 * Stand-in for Vitamio's X264Com (native H.264 encoder/decoder), which is not to be had. It hands
 * the work on to jcodec (org.jcodec:jcodec, pure Java). Frames in and out are planar YUV 4:2:0
 * (I420) of the coder's width and height; coded data is H.264 Annex B (start codes).
 */
package me.abitno.vplayer;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class X264Com {

	/** type passed to initUnit/getCoder/releaseCoder: 0 encoder, 1 decoder */
	private static final int TYPE_ENCODER = 0;

	private final AtomicInteger nextId = new AtomicInteger(1);
	private final Map<Integer, Coder> coders = new ConcurrentHashMap<Integer, Coder>();

	private static class Coder {
		int width;
		int height;
		H264Encoder encoder;
		H264Decoder decoder;
	}

	public int initUnit(int type) {
		return 0;
	}

	/**
	 * Makes an encoder (type 0) or decoder (type 1) for width x height and returns its id. The id,
	 * quality and frame rate asked for are not used: jcodec picks its own rate control.
	 */
	public int getCoder(int type, int width, int height, int id, int quality, int fps) {
		Coder coder = new Coder();
		coder.width = width;
		coder.height = height;
		if (type == TYPE_ENCODER) {
			coder.encoder = H264Encoder.createH264Encoder();
		} else {
			coder.decoder = new H264Decoder();
		}
		int newId = nextId.getAndIncrement();
		coders.put(newId, coder);
		return newId;
	}

	public void releaseCoder(int type, int id) {
		coders.remove(id);
	}

	/**
	 * Decodes one access unit (with SPS/PPS before the first key frame). Returns the picture as
	 * I420, or null when the coder is unknown or no picture came out.
	 */
	public byte[] decode(int id, int format, byte[] data, int len) {
		Coder coder = coders.get(id);
		if (coder == null || coder.decoder == null) {
			return null;
		}
		Picture buffer = Picture.create((coder.width + 15) & ~15, (coder.height + 15) & ~15, ColorSpace.YUV420J);
		Picture pic;
		try {
			pic = coder.decoder.decodeFrame(ByteBuffer.wrap(data, 0, len), buffer.getData());
		} catch (RuntimeException e) {
			return null;
		}
		if (pic == null) {
			return null;
		}
		int w = pic.getCroppedWidth();
		int h = pic.getCroppedHeight();
		byte[] out = new byte[w * h * 3 / 2];
		int pos = 0;
		for (int plane = 0; plane < 3; plane++) {
			int pw = plane == 0 ? w : w / 2;
			int ph = plane == 0 ? h : h / 2;
			int stride = pic.getPlaneWidth(plane);
			byte[] src = pic.getPlaneData(plane);
			for (int y = 0; y < ph; y++) {
				for (int x = 0; x < pw; x++) {
					// jcodec keeps samples shifted by -128
					out[pos++] = (byte) (src[y * stride + x] + 128);
				}
			}
		}
		return out;
	}

	/**
	 * Encodes one I420 frame of the coder's size; returns H.264 Annex B, key frames with SPS and
	 * PPS in front. Returns null when the coder is unknown or the frame is too short.
	 */
	public byte[] encodeN(int id, int format, byte[] data, int len, int flag) {
		Coder coder = coders.get(id);
		int w = coder == null ? 0 : coder.width;
		int h = coder == null ? 0 : coder.height;
		if (coder == null || coder.encoder == null || len < w * h * 3 / 2) {
			return null;
		}
		Picture pic = Picture.create(w, h, ColorSpace.YUV420J);
		int pos = 0;
		for (int plane = 0; plane < 3; plane++) {
			int pw = plane == 0 ? w : w / 2;
			int ph = plane == 0 ? h : h / 2;
			int stride = pic.getPlaneWidth(plane);
			byte[] dst = pic.getPlaneData(plane);
			for (int y = 0; y < ph; y++) {
				for (int x = 0; x < pw; x++) {
					dst[y * stride + x] = (byte) ((data[pos++] & 0xFF) - 128);
				}
			}
		}
		ByteBuffer out = ByteBuffer.allocate(coder.encoder.estimateBufferSize(pic));
		ByteBuffer frame = coder.encoder.encodeFrame(pic, out).getData();
		byte[] result = new byte[frame.remaining()];
		frame.get(result);
		return result;
	}

	/**
	 * Takes a NAL unit header byte: true for the units that start a key frame (IDR slice 5,
	 * sequence parameter set 7).
	 */
	public boolean isKey(int nal) {
		int type = nal & 0x1F;
		return type == 5 || type == 7;
	}
}
