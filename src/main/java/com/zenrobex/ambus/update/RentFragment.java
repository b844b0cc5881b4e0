/*
 * Sets up a rental screen that treats four option views as a single choice. It also shows three
 * vehicle cards with fixed fares and moves on to SelectdayFragment. A tap recolours the tapped
 * option green2 with white text and the other three light_gray with black text. The choice exists
 * only in those colours and is not stored or passed on by this code. Swiping to a card updates
 * which options are visible and shows that card's fare.
 */
package com.zenrobex.ambus.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zenrobex.ambus.Adapters.CardPagerAdapter;
import com.zenrobex.ambus.Adapters.ShadowTransformer;
import com.zenrobex.ambus.Models.CardItem;
import com.zenrobex.ambus.R;

public class RentFragment extends Fragment {
    Button next;
    public TextView two;
    public TextView one;
    public TextView three;
    public TextView four;
    public TextView price;
    ViewPager viewPager;
    CardPagerAdapter cardAdapter;
    ShadowTransformer fragmentCardShadowTransformer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rent, container, false);

        next = view.findViewById(R.id.rent_next);
        price = view.findViewById(R.id.rent_vechprice);
        one = view.findViewById(R.id.rent_one);
        two = view.findViewById(R.id.rent_two);
        three = view.findViewById(R.id.rent_three);
        four = view.findViewById(R.id.rent_four);

        // Each of the four handlers sets all four backgrounds and text colours, so exactly one
        // option appears selected after any tap.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundColor(getResources().getColor(R.color.green2));
                two.setBackgroundColor(getResources().getColor(R.color.light_gray));
                three.setBackgroundColor(getResources().getColor(R.color.light_gray));
                four.setBackgroundColor(getResources().getColor(R.color.light_gray));

                one.setTextColor(getResources().getColor(R.color.white));
                two.setTextColor(getResources().getColor(R.color.black));
                three.setTextColor(getResources().getColor(R.color.black));
                four.setTextColor(getResources().getColor(R.color.black));
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundColor(getResources().getColor(R.color.light_gray));
                two.setBackgroundColor(getResources().getColor(R.color.green2));
                three.setBackgroundColor(getResources().getColor(R.color.light_gray));
                four.setBackgroundColor(getResources().getColor(R.color.light_gray));

                one.setTextColor(getResources().getColor(R.color.black));
                two.setTextColor(getResources().getColor(R.color.white));
                three.setTextColor(getResources().getColor(R.color.black));
                four.setTextColor(getResources().getColor(R.color.black));

            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundColor(getResources().getColor(R.color.light_gray));
                two.setBackgroundColor(getResources().getColor(R.color.light_gray));
                three.setBackgroundColor(getResources().getColor(R.color.green2));
                four.setBackgroundColor(getResources().getColor(R.color.light_gray));

                one.setTextColor(getResources().getColor(R.color.black));
                two.setTextColor(getResources().getColor(R.color.black));
                three.setTextColor(getResources().getColor(R.color.white));
                four.setTextColor(getResources().getColor(R.color.black));

            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setBackgroundColor(getResources().getColor(R.color.light_gray));
                two.setBackgroundColor(getResources().getColor(R.color.light_gray));
                three.setBackgroundColor(getResources().getColor(R.color.light_gray));
                four.setBackgroundColor(getResources().getColor(R.color.green2));

                one.setTextColor(getResources().getColor(R.color.black));
                two.setTextColor(getResources().getColor(R.color.black));
                three.setTextColor(getResources().getColor(R.color.black));
                four.setTextColor(getResources().getColor(R.color.white));

            }
        });

        viewPager =view.findViewById(R.id.rent_viewpager);
        // Cards are added in order, so positions 0, 1 and 2 map to fares 1200, 1500 and 2000;
        // onPageSelected indexes them the same way.
        cardAdapter = new CardPagerAdapter();
        cardAdapter.addCardItem(new CardItem("mini",1200,R.drawable.mini));
        cardAdapter.addCardItem(new CardItem("tempo",1500,R.drawable.tempo));
        cardAdapter.addCardItem(new CardItem("ventilater",2000,R.drawable.ventilater));
        fragmentCardShadowTransformer = new ShadowTransformer(viewPager,cardAdapter);


        viewPager.setAdapter(cardAdapter);
        viewPager.setPageMargin(10);
        viewPager.setPadding(250,0,250,0);
        viewPager.setPageTransformer(false,fragmentCardShadowTransformer);
        // An offscreen limit of 3 keeps all three cards built, and the 250 side padding lets
        // neighbouring cards show.
        viewPager.setOffscreenPageLimit(3);
        fragmentCardShadowTransformer.enableScaling(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {



                // Position 0 leaves the second and third options as the previous page set them,
                // and hides the fourth. Position 2 hides the first, second and fourth options, and
                // the third is never hidden here.
                if(position == 0){
                    one.setVisibility(View.VISIBLE);
                    four.setVisibility(View.INVISIBLE);

                }else if(position == 1){
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    four.setVisibility(View.VISIBLE);
                }else if(position == 2){
                    one.setVisibility(View.INVISIBLE);
                    two.setVisibility(View.INVISIBLE);
                    four.setVisibility(View.INVISIBLE);
                }



                String cartypeprice = String.valueOf(cardAdapter.getCardItem(position).getPrice());
                // The price is the card's fixed fare, e.g. "₹ 2000" for ventilater.
                price.setText("₹ "+cartypeprice);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting the adapter does not trigger onPageSelected: show the first card's fare here.
        price.setText("₹ "+cardAdapter.getCardItem(0).getPrice());

        // Replaces whatever fragment is in R.id.mapcontian with a new SelectdayFragment. The
        // transaction is not added to the back stack, so back does not restore this fragment.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SelectdayFragment();
                FragmentManager fm=getFragmentManager();
                FragmentTransaction fragmentTransaction=fm.beginTransaction();
                fragmentTransaction.replace(R.id.mapcontian, fragment);
                fragmentTransaction.commit();
            }
        });

        return view;
    }
}
