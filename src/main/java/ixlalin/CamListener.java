package ixlalin;

/**
 * Camera calls this from its capture thread with the snapshot bytes, or with null when capture
 * failed.
 */
public interface CamListener
{
	public void tookPic(byte[] data);
}
