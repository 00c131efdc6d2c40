/*
 * Adapter that turns each Card into one row of layout_item. The top of the row shows the card's
 * own image and description, and three further slots show the images and descriptions of its first
 * three sub-cards.
 */
package com.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.Card;
import com.hospital.activitydoc.R;

import java.util.List;

public class CardAdapter extends BaseAdapter{

		 private Context mContext;
		 private List<Card> mCards;
		 public CardAdapter(Context context, List<Card> cards){
		  this.mContext = context;
		  this.mCards = cards;
		 }
		 @Override
		 public int getCount() {
		  // Produces one row per card; sub-cards add no rows of their own.
		  return mCards.size();
		 }

		 @Override
		 public Object getItem(int position) {
		  // Returns the Card object itself, so callers can cast the item from the list.
		  return mCards.get(position);
		 }

		 @Override
		 public long getItemId(int position) {
		  return position;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		  // A new view is inflated on every call and convertView is ignored, so rows are never recycled.
		  final View view = LayoutInflater.from(mContext).inflate(
		    R.layout.layout_item, null);
		  ImageView News_Pic = (ImageView) view.findViewById(R.id.News_Pic);
		  // getDrawable must return a drawable resource id, because the value goes straight to
		  // setImageResource.
		  News_Pic.setImageResource(mCards.get(position).getDrawable());
		  TextView News_Title = (TextView) view.findViewById(R.id.News_Title);
		  News_Title.setText(mCards.get(position).getDescription());
		  
		  ImageView News_Pic1 = (ImageView) view.findViewById(R.id.News_Pic1);
		  // Every card needs at least three sub-cards, or get(0..2) throws
		  // IndexOutOfBoundsException. Extra sub-cards are not shown.
		  News_Pic1.setImageResource(mCards.get(position).getSubCards().get(0).getDrawable());
		  TextView News_Title1 = (TextView) view.findViewById(R.id.News_Title1);
		  News_Title1.setText(mCards.get(position).getSubCards().get(0).getDescription());
		  
		  ImageView News_Pic2 = (ImageView) view.findViewById(R.id.News_Pic2);
		  News_Pic2.setImageResource(mCards.get(position).getSubCards().get(1).getDrawable());
		  TextView News_Title2 = (TextView) view.findViewById(R.id.News_Title2);
		  News_Title2.setText(mCards.get(position).getSubCards().get(1).getDescription());
		  
		  ImageView News_Pic3 = (ImageView) view.findViewById(R.id.News_Pic3);
		  News_Pic3.setImageResource(mCards.get(position).getSubCards().get(2).getDrawable());
		  TextView News_Title3 = (TextView) view.findViewById(R.id.News_Title3);
		  News_Title3.setText(mCards.get(position).getSubCards().get(2).getDescription());
		  // The inflate call above passes a null parent, so the layout_item root's layout
		  // parameters are not applied inside the list.
		  return view;

	}
}
