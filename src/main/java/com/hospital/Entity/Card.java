package com.hospital.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A card with the smaller cards shown under it, in the order they were appended.
 */
public class Card extends BaseCard {

	private List<BaseCard> subCards = new ArrayList<BaseCard>();

	public Card(int drawable, String description) {
		super(drawable, description);
	}

	public void AppendCard(BaseCard card) {
		subCards.add(card);
	}

	public List<BaseCard> getSubCards() {
		return subCards;
	}
}
