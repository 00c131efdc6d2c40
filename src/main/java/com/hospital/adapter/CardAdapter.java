package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.BaseCard;
import com.hospital.Entity.Card;
import com.hospital.activitydoc.R;

import java.util.List;

/**
 * Each row shows one card's picture and title plus the pictures and titles of its first three
 * sub-cards.
 */
public class CardAdapter extends BaseAdapter{

		 private Context mContext;
		 private List<Card> mCards;
		 public CardAdapter(Context mContext, List<Card> mcards){
		  this.mContext = mContext;
		  this.mCards = mcards;
		 }
		 @Override
		 public int getCount() {
		  return mCards.size();
		 }

		 @Override
		 public Object getItem(int Index) {
		  return mCards.get(Index);
		 }

		 @Override
		 public long getItemId(int Index) {
		  return Index;
		 }

		 @Override
		 public View getView(int Index, View mView, ViewGroup mParent) {
		  // A new view is inflated on every call and mView is ignored, so rows are never recycled.
		  final View view = LayoutInflater.from(mContext).inflate(
		    R.layout.layout_item, null);
		  ImageView News_Pic = (ImageView) view.findViewById(R.id.News_Pic);
		  News_Pic.setImageResource(mCards.get(Index).getDrawable());
		  TextView News_Title = (TextView) view.findViewById(R.id.News_Title);
		  News_Title.setText(mCards.get(Index).getDescription());
		  
		  ImageView News_Pic1 = (ImageView) view.findViewById(R.id.News_Pic1);
		  // Every card needs at least three sub-cards, or get(0..2) throws
		  // IndexOutOfBoundsException. Extra sub-cards are not shown, and each one must be a
		  // BaseCard for the cast.
		  News_Pic1.setImageResource(((BaseCard) mCards.get(Index).getSubCards().get(0)).getDrawable());
		  TextView News_Title1 = (TextView) view.findViewById(R.id.News_Title1);
		  News_Title1.setText(((BaseCard) mCards.get(Index).getSubCards().get(0)).getDescription());
		  
		  ImageView News_Pic2 = (ImageView) view.findViewById(R.id.News_Pic2);
		  News_Pic2.setImageResource(((BaseCard) mCards.get(Index).getSubCards().get(1)).getDrawable());
		  TextView News_Title2 = (TextView) view.findViewById(R.id.News_Title2);
		  News_Title2.setText(((BaseCard) mCards.get(Index).getSubCards().get(1)).getDescription());
		  
		  ImageView News_Pic3 = (ImageView) view.findViewById(R.id.News_Pic3);
		  News_Pic3.setImageResource(((BaseCard) mCards.get(Index).getSubCards().get(2)).getDrawable());
		  TextView News_Title3 = (TextView) view.findViewById(R.id.News_Title3);
		  News_Title3.setText(((BaseCard) mCards.get(Index).getSubCards().get(2)).getDescription());
		  return view;

	}
}
