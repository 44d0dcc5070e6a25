/*
 * Turns an IMA ADPCM byte stream into 16-bit PCM. decoder walks the input bytes and feeds each
 * 4-bit code to decode, and putSample writes each result low byte first. decode updates the static
 * predictor and step index, so packets of one stream must be fed in order. The class-level lock
 * keeps two callers from interleaving that state.
 */
package com.evmevex.audio;

/**
 * IMA ADPCM 解码（4:1）：每个字节两个4位码，先高4位后低4位，每个码还原一个16位PCM样本
 * （小端，即AudioTrack的字节序）。预测值和步长索引在两次调用之间保留，因为每个音频包只带
 * 码流，不带初始状态。
 */
public class adpcm {

	private static final int[] indexTable = {
		-1, -1, -1, -1, 2, 4, 6, 8,
		-1, -1, -1, -1, 2, 4, 6, 8
	};

	private static final int[] stepsizeTable = {
		7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
		19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
		50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
		130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
		337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
		876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
		2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
		5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
		15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
	};

	// 解码状态：上一个样本值和步长索引
	private static int valprev = 0;
	private static int index = 0;

	/**
	 * 解码in中的全部码，写入out
	 * @param in ADPCM数据
	 * @param out PCM数据（16位小端）
	 * @return 写入out的字节数：in.length*4，out放不下时只解到放满为止
	 */
	public static synchronized int decoder(byte[] in, byte[] out) {
		int len = 0;
		// Each input byte needs 4 output bytes, so an out of 10 bytes decodes two input bytes and
		// returns 8.
		for (int i = 0; i < in.length && len + 4 <= out.length; i++) {
			len = putSample(out, len, decode((in[i] >> 4) & 0x0F));
			len = putSample(out, len, decode(in[i] & 0x0F));
		}
		return len;
	}

	private static int decode(int delta) {
		int step = stepsizeTable[index];
		// The difference is step/8, plus step, step/2 and step/4 for bits 2, 1 and 0; e.g. step 16
		// and code 5 give 2 + 16 + 4 = 22.
		int vpdiff = step >> 3;
		if ((delta & 4) != 0) vpdiff += step;
		if ((delta & 2) != 0) vpdiff += step >> 1;
		if ((delta & 1) != 0) vpdiff += step >> 2;
		if ((delta & 8) != 0) {
			valprev -= vpdiff;
			if (valprev < -32768) valprev = -32768;
		} else {
			valprev += vpdiff;
			if (valprev > 32767) valprev = 32767;
		}
		index += indexTable[delta];
		if (index < 0) index = 0;
		if (index > 88) index = 88;
		return valprev;
	}

	private static int putSample(byte[] out, int pos, int sample) {
		out[pos] = (byte) sample;
		out[pos + 1] = (byte) (sample >> 8);
		return pos + 2;
	}
}
