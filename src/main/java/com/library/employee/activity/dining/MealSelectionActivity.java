/*
 * Lets a staff user pick dishes for one or more elders. The presenter's getCateMenu call delivers
 * menu entries to backCateMenu, which stores them in list, builds a distinct ordered date list for
 * the date menu and fills foodList with the dishes for the selected date and meal. The date menu
 * click, the meal tab selection and backCateMenu all rebuild foodList through getDiningList,
 * copying each menu entry's id, status key, status value and date onto its dishes. Add and remove
 * taps in the dish list and in the cart panel edit the shared cartList, and initCartCount totals
 * its quantities into the count and price labels. Confirm sends the elder list and cartList on to
 * ConfirmFoodOrderActivity.
 */
package com.library.employee.activity.dining;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.R;
import com.library.employee.R2;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.adapter.CartAdapter;
import com.library.employee.adapter.FoodOrderAdapter;
import com.library.employee.adapter.FoodOrderMenuAdapter;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.SelectElderlyActivityContract;
import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;
import com.library.employee.utils.ParabolaAnimation;
import com.library.employee.utils.TabLayoutIndicator;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the view for the elder-selection contract; on this screen only backCateMenu and
 * bindLifecycle do any work.
 */
public class MealSelectionActivity extends IceBaseActivity implements SelectElderlyActivityContract.View {

    @BindView(R2.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R2.id.search_edt)
    EditText searchEdt;
    @BindView(R2.id.menu_rv)
    RecyclerView menuRv;
    @BindView(R2.id.list_rv)
    RecyclerView listRv;
    @BindView(R2.id.cart_img)
    ImageView cartImg;
    @BindView(R2.id.cart_count_tv)
    TextView cartCountTv;
    @BindView(R2.id.total_amount_tv)
    TextView totalAmountTv;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.confirm_tv)
    TextView confirmTv;
    @BindView(R2.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R2.id.bg_v)
    View bgV;
    @BindView(R2.id.cart_empty_tv)
    TextView cartEmptyTv;
    @BindView(R2.id.cart_layout)
    LinearLayout cartLayout;
    @BindView(R2.id.cart_ll)
    LinearLayout cartLl;
    @BindView(R2.id.cart_list_layout)
    LinearLayout cartListLayout;
    @BindView(R2.id.main_container)
    RelativeLayout mainContainer;
    /**
     * Set by the members injector inside onCreate, before init calls getCateMenu on it.
     */
    @Inject
    public SelectElderlyActivityPresenter activityPresenter;


    /**
     * Tab order matters: onTabSelected maps positions 0, 1 and 2 to the BreakFast, Lunch and
     * Dinner keys, and getDateSx returns one of these positions.
     */
    private String[] tab_titles = {"早餐", "午餐", "晚餐"};
    private FoodOrderMenuAdapter menuAdapter;
    private FoodOrderAdapter orderAdapter;
    private CartAdapter cartAdapter;
    /**
     * Holds the menu entries last received in backCateMenu; getDiningList filters this list.
     */
    private List<FoodDataBean.DataDTO> list = new ArrayList<>();
    /**
     * Cart lines. Each line is the same dish object that the dish list holds, so a quantity set on
     * it is seen through both lists; FoodOrderAdapter and CartAdapter both receive this list.
     */
    private List<FoodDataBean.DataDTO.DishesDTO> cartList = new ArrayList<>();
    /**
     * Distinct menu dates as formatted strings, in first-seen order, shown by the date menu;
     * lastPosition indexes into it.
     */
    private List<String> dateList = new ArrayList<>();
    /**
     * Dishes for the current date and meal. It is cleared and refilled in place, so the adapters
     * built on this list keep seeing the new contents.
     */
    private List<FoodDataBean.DataDTO.DishesDTO> foodList = new ArrayList<>();
    /**
     * Index of the date last chosen in the date menu; it starts at the first date.
     */
    private int lastPosition = 0;
    /**
     * Compared with each entry's menu status key. It defaults to breakfast to match tab 0.
     */
    private String diningKey = "BreakFast";
    private Map<String, String> cartDateMap = new HashMap<>();
    private List<SubElder.DataDTO.ListDTO> elderList;
    private static final int MIN_CLICK_DELAY_TIME = 500;//最小点击间隔 0.5秒
    /**
     * Static, so the tap throttle is shared by every instance of this screen.
     */
    private static long lastClickTime;//最后点击时间
    private static final int LIMIT_BOOK_ORDER_DAY_COUNT = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_selection);
        // Injection must come before init, which calls activityPresenter.getCateMenu.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this, this))
                .build()
                .inject(this);
        toolBarInit();
        // Views must be bound before init touches them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Elders passed in by the caller. They are only forwarded on confirm, and the value is
        // null if the extra is absent.
        elderList = (List<SubElder.DataDTO.ListDTO>) getIntent().getSerializableExtra("elder");

        navTitleText.setText("点餐");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        for (String title_str : tab_titles) {
            TabLayout.Tab tab = tabLayout.newTab().setText(title_str);
            tabLayout.addTab(tab);
        }
        TabLayoutIndicator.setIndicator(this, tabLayout, 10, 10);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换餐次并刷新菜品
                if (tab.getPosition() == 0) {
                    diningKey = "BreakFast";
                }
                if (tab.getPosition() == 1) {
                    diningKey = "Lunch";
                }
                if (tab.getPosition() == 2) {
                    diningKey = "Dinner";
                }
                // foodList is cleared even when no dates exist yet, so the list shows empty until
                // menu data arrives.
                if (foodList != null) {
                    foodList.clear();
                    if (dateList.size() > 0) {
                        // Uses the date last chosen in the date menu with the new meal key; for
                        // example, choosing tab 1 while the second date is selected shows the
                        // Lunch entries for dateList.get(1).
                        List<FoodDataBean.DataDTO> dishesDTOList = getDiningList(dateList.get(lastPosition), diningKey);
                        for (FoodDataBean.DataDTO item : dishesDTOList) {
                            List<FoodDataBean.DataDTO.DishesDTO> itemDishesDTOList = item.getDishes();
                            // Each dish takes its parent entry's id, status key, status value and
                            // date, so cart lines can be matched and carried to the confirm screen
                            // without the parent.
                            for (FoodDataBean.DataDTO.DishesDTO cc : itemDishesDTOList) {
                                cc.setPkDishMenu(item.getPkDishMenu());
                                cc.setKey(item.getMenuStatus().getKey());
                                cc.setValue(item.getMenuStatus().getValue());
                                cc.setMenuDate(item.getMenuDate());
                            }
                            foodList.addAll(itemDishesDTOList);
                        }
                    }
                }
                // Also replaces any search result that was on screen with the full list.
                orderAdapter.setNewData(foodList);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //日期菜单
        menuAdapter = new FoodOrderMenuAdapter(0, dateList);
        // Both adapters get foodList and cartList themselves rather than copies, so later edits
        // show after a notify.
        orderAdapter = new FoodOrderAdapter(0, foodList, cartList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ((SimpleItemAnimator) menuRv.getItemAnimator()).setSupportsChangeAnimations(false);
        menuRv.setLayoutManager(layoutManager);
        menuRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line)
                .size(1)
                .build());
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the old and the new row are refreshed so the highlight moves; change
                // animations are off so the rows do not flash.
                menuAdapter.setClickItemPotion(position);
                menuAdapter.notifyItemChanged(lastPosition);
                menuAdapter.notifyItemChanged(position);
                lastPosition = position;
                if (foodList != null) {
                    foodList.clear();
                    if (dateList.size() > 0) {
                        List<FoodDataBean.DataDTO> dishesDTOList = getDiningList(dateList.get(position), diningKey);
                        for (FoodDataBean.DataDTO item : dishesDTOList) {
                            List<FoodDataBean.DataDTO.DishesDTO> itemDishesDTOList = item.getDishes();
                            for (FoodDataBean.DataDTO.DishesDTO cc : itemDishesDTOList) {
                                cc.setPkDishMenu(item.getPkDishMenu());
                                cc.setKey(item.getMenuStatus().getKey());
                                cc.setValue(item.getMenuStatus().getValue());
                                cc.setMenuDate(item.getMenuDate());
                            }
                            foodList.addAll(itemDishesDTOList);
                        }
                    }
                }
                orderAdapter.setNewData(foodList);
            }
        });
        menuRv.setAdapter(menuAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        ((SimpleItemAnimator) listRv.getItemAnimator()).setSupportsChangeAnimations(false);
        listRv.setLayoutManager(layoutManager2);
        listRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line)
                .size(1)
                .build());
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        orderAdapter.setOnclickListener(new FoodOrderAdapter.CartOnclickListener() {
            @Override
            public void delClick(int type, String tag, int position) {
                // Ignores a tap that comes less than 500 ms after the previous throttled tap
                // anywhere on this screen.
                if (isFastClick()) {
                    FoodDataBean.DataDTO.DishesDTO item = orderAdapter.getItem(position);
                    for (int i = 0; i < cartList.size(); i++) {
                        FoodDataBean.DataDTO.DishesDTO dto = cartList.get(i);
                        // A cart line matches a dish by menu id and dish id, so the same dish on
                        // two dates or meals counts as separate lines. For example, quantity 2
                        // drops to 1, and quantity 1 removes the line.
                        if (dto.getPkDishMenu() == item.getPkDishMenu() && dto.getPkDish() == item.getPkDish()) {
                            if (dto.getQuantity() > 1) {
                                dto.setQuantity(dto.getQuantity() - 1);
                                cartList.set(i, dto);
                            } else {
                                cartList.remove(i);
                            }
                        }
                    }
                    initCartCount();
                    // Dish rows are redrawn after the cart changes.
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void addClick(int type, String tag, int position) {
                if (isFastClick()) {
                    FoodDataBean.DataDTO.DishesDTO item = orderAdapter.getItem(position);
                    // The first add stores the dish object itself with quantity 1; later adds
                    // raise the quantity of the line with the same menu id and dish id.
                    if (!cartList.contains(item)) {
                        item.setQuantity(1);
                        cartList.add(item);
                    } else {
                        for (int i = 0; i < cartList.size(); i++) {
                            FoodDataBean.DataDTO.DishesDTO dto = cartList.get(i);
                            if (dto.getPkDishMenu() == item.getPkDishMenu() && dto.getPkDish() == item.getPkDish()) {
                                dto.setQuantity(dto.getQuantity() + 1);
                                cartList.set(i, dto);
                            }
                        }
                    }
                    // Animates from the tapped row's count view to the cart icon inside the main
                    // container.
                    View rootView = orderAdapter.getViewByPosition(listRv, position, R.id.store_number_tv);
                    ParabolaAnimation parabola = new ParabolaAnimation();
                    parabola.parabola(mContext, mainContainer, rootView, cartImg);
                    orderAdapter.notifyDataSetChanged();
                    initCartCount();
                }
            }
        });
        listRv.setAdapter(orderAdapter);

        cartAdapter = new CartAdapter(0, cartList);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager3);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line)
                .size(1)
                .build());
        cartAdapter.setOnclickListener(new CartAdapter.CartOnclickListener() {
            @Override
            public void delClick(int type, String tag, int position) {
                if (isFastClick()) {
                    // Here position indexes cartList directly, because cartAdapter shows that
                    // list.
                    FoodDataBean.DataDTO.DishesDTO dto = cartList.get(position);
                    if (dto.getQuantity() > 1) {
                        dto.setQuantity(dto.getQuantity() - 1);
                        cartList.set(position, dto);
                    } else {
                        cartList.remove(position);
                    }
                    initCartCount();
                    // The dish list is redrawn too, so it keeps step with edits made from the cart
                    // panel.
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void addClick(int type, String tag, int position) {
                if (isFastClick()) {
                    FoodDataBean.DataDTO.DishesDTO dto = cartList.get(position);
                    dto.setQuantity(dto.getQuantity() + 1);
                    cartList.set(position, dto);

                    initCartCount();
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(cartAdapter);

        //输入法搜索键触发搜索
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Searches on the keyboard's search action or on an action without an id;
                // searching with an empty field restores the full list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE) {
                    // With no dishes loaded nothing is searched, and the keyboard stays open.
                    if (foodList == null || foodList.size() <= 0) {
                        return false;
                    }
                    String str = searchEdt.getText().toString();
                    if (!str.equals("")) {
                        orderAdapter.setNewData(matcherSearch(str, foodList));
                    } else {
                        orderAdapter.setNewData(foodList);
                    }
                    orderAdapter.notifyDataSetChanged();
                }
                // Hides the keyboard for any editor action; returning false leaves the event
                // unconsumed.
                CeleryToolsUtils.HideKeyboard(searchEdt);
                return false;
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (foodList != null && foodList.size() > 0) {
                    // Clearing the field restores the full list without a search tap; non-empty
                    // text only filters on an explicit search.
                    if (editable.toString().equals("")) {
                        orderAdapter.setNewData(foodList);
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The result arrives through backCateMenu.
        activityPresenter.getCateMenu();//接口获取数据
    }

    //匹配搜索到的数据
    public List<FoodDataBean.DataDTO.DishesDTO> matcherSearch(String key, List<FoodDataBean.DataDTO.DishesDTO> foods) {
        List<FoodDataBean.DataDTO.DishesDTO> list = new ArrayList<>();
        for (int i = 0; i < foods.size(); i++) {
            FoodDataBean.DataDTO.DishesDTO item = foods.get(i);
            if (item.getName().contains(key)) {
                list.add(item);
            }
        }
        L.e("匹配后的数据：" + list.size());
        return list;
    }


    /**
     * The search branch is a separate if, so it runs alongside the chain below; it repeats the
     * editor search and then hides the keyboard.
     */
    @OnClick({R2.id.search_iv, R2.id.cart_img, R2.id.bg_v, R2.id.confirm_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_iv) {//搜索
            if (foodList == null || foodList.size() <= 0) {
                return;
            }
            String str = searchEdt.getText().toString();
            if (!str.equals("")) {
                orderAdapter.setNewData(matcherSearch(str, foodList));
            } else {
                orderAdapter.setNewData(foodList);
            }
            orderAdapter.notifyDataSetChanged();
            CeleryToolsUtils.HideKeyboard(searchEdt);
        }
        if (id == R.id.cart_img) {//购物车弹出动画
            // Toggles the cart panel based on whether it is currently shown.
            if (cartLayout.getVisibility() == View.VISIBLE) {
                dismissAnimation();
            } else {
                apperAnimation();
            }
        } else if (id == R.id.bg_v) {//背景
            dismissAnimation();
        } else if (id == R.id.confirm_tv) {//确定按钮
            // Confirm needs at least one cart line. It closes the panel and passes the elders and
            // the cart as Serializable extras.
            if (cartList.size() <= 0) {
                CeleryToast.showShort(mContext, "请选择预定餐品！");
            } else {
                dismissAnimation();
                Intent intent = new Intent(mContext, ConfirmFoodOrderActivity.class);
                intent.putExtra("elder", (Serializable) elderList);
                intent.putExtra("data", (Serializable) cartList);
                startActivity(intent);
            }
        }
    }

    @Override
    public void backCateMenu(List<FoodDataBean.DataDTO> backList) {
        try {
            //备份一下原始数据
            list.clear();
            if (backList != null) {
                list.addAll(backList);
            }
            List<String> beryList = new ArrayList<>();
            for (FoodDataBean.DataDTO data : list) {
                // Dates are formatted as strings so that entries on the same day compare equal in
                // the set below and in getDiningList.
                beryList.add(CeleryToolsUtils.getDateToString(data.getMenuDate(), "yyy-MM-dd"));
            }
            //去重
            ArrayList<String> newList = new ArrayList<>(new LinkedHashSet<>(beryList));
            // Dates are added to whatever dateList already holds rather than replacing it.
            dateList.addAll(newList);
            menuAdapter.notifyDataSetChanged();
            if (dateList.size() > 0) {
                // Builds the dishes for the current date and meal in the same way as the tab and
                // date handlers.
                List<FoodDataBean.DataDTO> dishesDTOList = getDiningList(dateList.get(lastPosition), diningKey);
                for (FoodDataBean.DataDTO item : dishesDTOList) {
                    List<FoodDataBean.DataDTO.DishesDTO> itemDishesDTOList = item.getDishes();
                    for (FoodDataBean.DataDTO.DishesDTO cc : itemDishesDTOList) {
                        cc.setPkDishMenu(item.getPkDishMenu());
                        cc.setKey(item.getMenuStatus().getKey());
                        cc.setValue(item.getMenuStatus().getValue());
                        cc.setMenuDate(item.getMenuDate());
                    }
                    foodList.addAll(itemDishesDTOList);
                }
            }
            orderAdapter.notifyDataSetChanged();
            // After 300 ms this selects the tab for the current time of day, which runs
            // onTabSelected and rebuilds foodList for that meal. If that tab is already selected,
            // onTabReselected runs instead and the list built above stays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(getDateSx()).select();
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDateSx() {
        int index = 0;
        // Reads local time as an HHmm number: 09:15 gives 915 and tab 0, 12:00 gives 1200 and tab
        // 1, 18:45 gives 1845 and tab 2. 10:30 and 15:30 each start the next meal.
        int num = Integer.valueOf(new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis())));
        if (num >= 0 && num < 1030) {
            index = 0;
        } else if (num >= 1030 && num < 1530) {
            index = 1;
        } else if (num >= 1530 && num <= 2400) {
            index = 2;
        }
        return index;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Lets the presenter tie its streams to this activity's lifecycle.
        return this.bindToLifecycle();
    }

    private List<FoodDataBean.DataDTO> getDiningList(String date, String key) {
        // Keeps, in list order, the stored entries whose formatted date and menu status key both
        // match; the result is empty when nothing matches.
        List<FoodDataBean.DataDTO> list1 = new ArrayList<>();
        for (FoodDataBean.DataDTO item : list) {
            if (CeleryToolsUtils.getDateToString(item.getMenuDate(), "yyy-MM-dd").equals(date)
                    && item.getMenuStatus().getKey().equals(key)) {
                list1.add(item);
            }
        }
        return list1;
    }

    private void apperAnimation() {
        // Slides the cart list up from one own-height below and fades in the backdrop, both over
        // 300 ms; the views are made visible 50 ms after the animations start.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        cartListLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartLayout.setVisibility(View.VISIBLE);
                bgV.setVisibility(View.VISIBLE);
            }
        }, 50);
        cartListLayout.startAnimation(animation);
        bgV.startAnimation(alphaAnimation);
    }

    private void dismissAnimation() {
        // The reverse: slides down and fades out, then hides both views after 300 ms, matching the
        // animation length so they vanish as it ends.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        cartListLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartLayout.setVisibility(View.GONE);
                bgV.setVisibility(View.GONE);
            }
        }, 300);
        cartListLayout.startAnimation(animation);
        bgV.startAnimation(alphaAnimation);
    }

    private void initCartCount() {
        cartDateMap.clear();
        // Recomputes from the whole cart each time: count is the sum of quantities and the total
        // is the sum of quantity times price. For example, 2 × 8.5 and 1 × 12 give a count of 3
        // and a total of 29, passed to decimalFormat with 2.
        double charge_count = 0;
        int count = 0;
        for (FoodDataBean.DataDTO.DishesDTO item : cartList) {
            count += item.getQuantity();
            charge_count = charge_count + item.getQuantity() * item.getPrice();
        }
        cartCountTv.setText(count + "");
        totalAmountTv.setText("￥" + CeleryToolsUtils.decimalFormat(charge_count, 2));
        // Redraws the cart panel with the updated quantities.
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * 判断点击时间间隔的方法
     */
    public static boolean isFastClick() {
        // Returns true only when at least 500 ms have passed since the previous call. Every call
        // resets the timer, whether it is accepted or not, so taps 300 ms apart are all rejected
        // after the first. The first call ever passes, since lastClickTime starts at 0.
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    /**
     * The remaining contract callbacks have no effect on this screen.
     */
    @Override
    public void backFindElderLy(List<SubElder.DataDTO.ListDTO> list) {

    }

    @Override
    public void backRefreshElderLy(List<SubElder.DataDTO.ListDTO> list) {

    }

    @Override
    public void backMoreElderLy(List<SubElder.DataDTO.ListDTO> list) {

    }

    @Override
    public void backSubsidyType(List<SubsidyType.DataDTO> list) {

    }

    @Override
    public void backCanteenBusiness(CanteenBusiness list) {

    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> list) {

    }

    @Override
    public void backBookedFood(BookedFood.DataDTO list) {

    }

    @Override
    public void backOrderSuccess() {

    }
}
