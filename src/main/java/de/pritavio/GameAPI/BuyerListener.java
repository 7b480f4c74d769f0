package de.pritavio.GameAPI;

/**
 * Gets the end of a purchase: Buyer.BUY_OK, BUY_FAILED, BUY_CANCELED or BUY_END.
 */
public interface BuyerListener {
	/**
	 * BuyTest registers the main canvas here through Buyer.setListener.
	 */
	public void buyFinished(int state);
}
