/*
 * Shows games as row items in a list and decides what a tap on a row does. onCreate sets the
 * presenter's span size and item type, then registers the row layout, the holder creator and a
 * click listener with the factory, all keyed by GAME_ITEM_ROW. The pick handler is static, so
 * every instance shares it. While a handler is set, a tap sends the tapped game to it, clears it
 * and pops this fragment. While none is set, a tap opens the game's detail pager.
 */
package com.velvono.ui.fragment.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class GameListRowFragment extends GameListFragment {

    public static final class Companion {

        public final Handler getMPickHandler() {
            return GameListRowFragment.getPickHandler();
        }

        public final String getPickArgName() {
            return GameListRowFragment.getPickArgKey();
        }

        public final void setMPickHandler(Handler handler) {
            GameListRowFragment.setPickHandler(handler);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final String READER_ARG_KEY = "arg_reader";
    /**
     * Shared by all instances. Setting it through the companion before the list is shown turns the
     * next tap into a pick, and that tap resets it to null.
     */
    private static Handler mPickHandler;
    /**
     * Key under which the picked game is stored in the message's data bundle. The receiver reads
     * it back through getPickArgName().
     */
    private static String pickArgKey = "arg_pick";
    public static final Companion Companion = new Companion(null);

    public static final void setPickHandler(Handler handler) {
        mPickHandler = handler;
    }

    public static final Handler getPickHandler() {
        return mPickHandler;
    }

    public static final String getPickArgKey() {
        return pickArgKey;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMPresenter().setLayoutSpanSize(getSpanCount());
        getMPresenter().setItemType(IRole.TYPE.GAME_ITEM_ROW);
        getMFactory().registLayout(IRole.TYPE.GAME_ITEM_ROW, com.velvono.common.R.layout.item_game_row);
        getMFactory().registHolder(IRole.TYPE.GAME_ITEM_ROW, RowHolderFactory.CREATOR);
        // Arity-3 lambda registered as the row click handler. The boxed invoke unboxes the
        // position and forwards it to the int overload, so a null position would throw there.
        final class RowClickListener extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit> {
            @Override
            public Unit invoke(IRole role, Context context, Integer position) {
                invoke(role, context, position.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(IRole role, Context context, int position) {
                Intrinsics.checkParameterIsNotNull(role, "role");
                Intrinsics.checkParameterIsNotNull(context, "context");
                // A pending pick handler receives the tapped game instead of opening its details
                if (Companion.getMPickHandler() != null) {
                    Handler pickHandler = Companion.getMPickHandler();
                    if (pickHandler != null) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // The role is cast to BaseGameInfo, so rows of this type must hold a
                        // BaseGameInfo or the tap throws ClassCastException.
                        bundle.putSerializable(Companion.getPickArgName(), (BaseGameInfo) role);
                        message.setData(bundle);
                        pickHandler.sendMessage(message);
                    }
                    // Clearing makes the pick one-shot for every instance. A later tap opens
                    // details again unless a new handler is set.
                    Companion.setMPickHandler(null);
                    GameListRowFragment.this.pop();
                    return;
                }
                // The info type keeps its default.
                FragmentNavigator.INSTANCE.start(GameDetailViewPagerFragment.Companion.newInstance((BaseGameInfo) role));
            }

            RowClickListener() {
                super(3);
            }
        }

        getMFactory().registClick(IRole.TYPE.GAME_ITEM_ROW, new RowClickListener());
    }
}
