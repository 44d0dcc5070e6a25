package com.evmevex.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * IMA ADPCM, high nibble first, state kept from one packet to the next. Expected samples worked
 * out by hand from the IMA step and index tables, starting from predictor 0, index 0:
 * 0x77 -> 7 (step 7: +11 = 11, index 8), 7 (step 16: +30 = 41, index 16);
 * 0x7F -> 7 (step 34: +63 = 104, index 24), F (step 73: -136 = -32, index 32);
 * next packet 0x08 -> 0 (step 157: +19 = -13, index 31), 8 (step 143: -17 = -30, index 30).
 */
public class AdpcmTest {

	@Test
	public void decodesAKnownBlockAndCarriesTheStateIntoTheNextPacket() {
		byte[] pcm = new byte[8];
		assertEquals(8, adpcm.decoder(new byte[] { 0x77, 0x7F }, pcm));
		assertArrayEquals(new byte[] { 11, 0, 41, 0, 104, 0, (byte) 0xE0, (byte) 0xFF }, pcm);

		byte[] next = new byte[4];
		assertEquals(4, adpcm.decoder(new byte[] { 0x08 }, next));
		assertArrayEquals(new byte[] { (byte) 0xF3, (byte) 0xFF, (byte) 0xE2, (byte) 0xFF }, next);
	}
}
