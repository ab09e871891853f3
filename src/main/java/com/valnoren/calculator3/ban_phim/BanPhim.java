/*
 * Wires the calculator's on-screen keys to a BanPhimManager. Every view ID in allNut gets its NUT
 * value stored as a tag and shares one touch listener, which shows a pressed background on down
 * and dispatches the key on release. Control keys such as cursor moves, clear, equals, menu and
 * delete go to dedicated manager methods. All other keys play feedback through the application
 * singleton and are passed to clickToNut with an extra location value.
 */
package com.valnoren.calculator3.ban_phim;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnoren.calculator3.MainAppliction;
import com.valnoren.calculator3.R;
import com.valnoren.calculator3.enum_app.NUT;
import com.valnoren.calculator3.ui.MainActivity;

public class BanPhim implements View.OnClickListener{
	/**
	 * Maps layout view IDs to key values, filled at construction by the anonymous subclass
	 * initializer. Each ID must exist in the activity's layout, since registerNut uses the
	 * findViewById result without a check.
	 */
	private SparseArray<NUT> allNut = new SparseArray<NUT>() {
		{
//			0 -> 9
			put(R.id.nut_0, NUT.KHONG);
			put(R.id.nut_1, NUT.MOT);
			put(R.id.nut_2, NUT.HAI);
			put(R.id.nut_3, NUT.BA);
			put(R.id.nut_4, NUT.BON);
			put(R.id.nut_5, NUT.NAM);
			put(R.id.nut_6, NUT.SAU);
			put(R.id.nut_7, NUT.BAY);
			put(R.id.nut_8, NUT.TAM);
			put(R.id.nut_9, NUT.CHIN);

			put(R.id.nut_cham, NUT.CHAM);
			put(R.id.nut_10mu, NUT.EXP);
			put(R.id.nut_bang, NUT.BANG);
			put(R.id.nut_cong, NUT.CONG);
			put(R.id.nut_tru, NUT.TRU);
			put(R.id.nut_nhan, NUT.NHAN);
			put(R.id.nut_chia, NUT.CHIA);
			
			put(R.id.nut_sin, NUT.SIN);
			put(R.id.nut_sin_tru, NUT.SIN_TRU);
			put(R.id.nut_cos, NUT.COS);
			put(R.id.nut_costru, NUT.COS_TRU);
			put(R.id.nut_tan, NUT.TAN);
			put(R.id.nut_tantru, NUT.TAN_TRU);
			put(R.id.nut_ngoac_trai, NUT.NGOAC_LEFT);
			put(R.id.nut_taget, NUT.TAGET);
			
			put(R.id.nut_can2, NUT.CAN);
			put(R.id.nut_can_n, NUT.CAN_N);
			put(R.id.nut_mu2, NUT.MU);
			put(R.id.nut_mu_n, NUT.MU_N);
			put(R.id.nut_phanso, NUT.PHAN_SO);
			put(R.id.nut_log, NUT.LOG);
			put(R.id.nut_log_n, NUT.LOG_N);
			put(R.id.nut_ln, NUT.LN);
			put(R.id.nut_emu, NUT.E_MU);
			put(R.id.nut_pi, NUT.PI);
			
			put(R.id.nut_ans, NUT.ANS);
			put(R.id.nut_ac, NUT.AC);
			put(R.id.nut_left, NUT.LEFT);
			put(R.id.nut_right, NUT.RIGHT);
			put(R.id.nut_del, NUT.XOA);
			put(R.id.nut_giaithua, NUT.GIAITHUA);
			put(R.id.nut_frac, NUT.FRAC);
			
			put(R.id.nut_menu, NUT.MENU);
		}
	};
	private BanPhimManager banPhimManager;
	private View.OnTouchListener touchNut = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ImageView keys get pressed feedback and dispatch, but the event is consumed for
			// any view because true is returned.
			if(v instanceof ImageView){
				NUT nut = (NUT) v.getTag(R.id.id_send_nut);
				ImageView img = (ImageView) v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					img.setBackgroundColor(mActivity.getResources().getColor(
							R.color.bg_nut_press));
					break;
				// The key fires on release, not on press, after the normal background is restored.
				case MotionEvent.ACTION_UP:
					img.setBackgroundColor(mActivity.getResources().getColor(
							R.color.bg_nut));
					touch(nut);
					break;
				}
			}
			return true;
		}
	};
	private MainActivity mActivity;
	private LinearLayout mLayoutBanphim;
	public BanPhim(MainActivity activity, BanPhimManager banphim) {
		this.banPhimManager = banphim;
		this.mActivity = activity ;
		mLayoutBanphim = (LinearLayout) mActivity.findViewById(R.id.banphim);
		initNut();
	}
	
	private void initNut(){
		mActivity.findViewById(R.id.nut_del).setOnClickListener(this);
		registerNut();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.nut_del:
			banPhimManager.clickDelete();	
			break;
		default:
			break;
		}
	}

	private void registerNut() {
		for (int i = 0; i < allNut.size(); i++) {
			registerNut(allNut.keyAt(i), allNut.valueAt(i));
		}
	}

	/**
	 * The tag is stored under a resource ID key so the touch listener can read back the NUT for
	 * any registered view.
	 */
	private void registerNut(int id, NUT nut) {
		View v = mActivity.findViewById(id);
		v.setTag(R.id.id_send_nut, nut);
		v.setOnTouchListener(touchNut);
	}
	/**
	 * Control keys skip the vibration and sound; only the default branch triggers that feedback
	 * through touchNut.
	 */
	private void touch(NUT nut){
		switch (nut) {
		case LEFT :
			banPhimManager.clickLeft();
			break;
		case RIGHT :
			banPhimManager.clickRight();
			break;
		case AC :
			banPhimManager.clickAc();
			break;
		case BANG:
			banPhimManager.clickBang();
			break;
		case MENU:
			banPhimManager.clickMenu();
			break;
		case FRAC:
			banPhimManager.clickFrac();
			break;
		case XOA:
			banPhimManager.clickDelete();
			break;
		case ANS:
			banPhimManager.clickAns();
			break;
		case TAGET:
			banPhimManager.clickTaget();
			break;
		default:
			touchNut(nut);
			break;
		}
	}
	private void touchNut(NUT nut) {
		MainAppliction.getInstance().touchNut();
		banPhimManager.clickToNut(nut , getAddlocation(nut));
	}
	
	/**
	 * Gives the addLocation sent with each key: EXP yields 6, LOG_N 5, CAN_N and E_MU 3, CAN 2,
	 * and every other key yields 1.
	 */
	private int getAddlocation(NUT nut){
		switch (nut) {
		case CAN:
			return 2;
		case MU_N:
		case PHAN_SO:
		case LOG:
		case MU:
		case LN:
		case PI:
			return 1;
		case EXP:
			return 6;
		case LOG_N :
			return 5;
		case CAN_N:
		case E_MU:	
			return 3;
		default :
			return 1;
		}
	}
}
