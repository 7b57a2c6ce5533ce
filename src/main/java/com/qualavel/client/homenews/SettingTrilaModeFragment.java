/*
 * Settings list page. onViewCreated builds seven rows from the parallel title, type,
 * isNeedSwitchStatus and key arrays and hands them to a SettingInputAdapter, with this fragment as
 * both click and change listener. Each onResume rebuilds chineseInputList from stored preferences
 * and, when two runtime checks pass, sends the error-correction and fuzzy-syllable values to
 * IMCoreService. Clicking row 1 passes that list to SecondInSettingActivity, and rows 4 and 5 open
 * other activities. Switch changes on rows 2 and 6 are counted through CountUtil.
 */
package com.qualavel.client.homenews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.pinyincore.IMCoreService;
import com.qualavel.client.R;
import com.qualavel.client.ui.setting.PageUtil;
import com.qualavel.client.ui.setting.SecondInSettingActivity;
import com.qualavel.client.ui.setting.SettingInputAdapter;
import com.qualavel.client.ui.setting.SoundVibraActivity;
import com.qualavel.client.ui.setting.TextSizeSettingActivity;

import common.support.base.BaseApp;
import common.support.model.InputSwitch;
import common.support.utils.BasePermissionUtils;
import common.support.utils.CountUtil;
import common.support.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 设置页面
 */
public class SettingTrilaModeFragment extends Fragment
        implements SettingInputAdapter.ItemViewListener,
        SettingInputAdapter.ItemChangeListener {

    private RecyclerView recycleView;
    private SettingInputAdapter settingInputAdapter;
    /**
     * title, type, isNeedSwitchStatus and key are read by the same index, so all four must keep
     * the same length (seven) and order. The positions handled in onItemClick and onItemChange
     * refer to these indices.
     */
    private String[] title = { "输入设置", "中文输入", "上滑输入数字或符号", "键盘设置", "按键反馈", "候选字大小",
            "候选区显示剪切板内容"};
    private int[] type = {1, 2, 3, 1, 2, 2, 3};
    private boolean[] isNeedSwitchStatus = {false, false, false, false, false, false, false};
    /**
     * Only the type-3 rows (2 and 6) have keys, because only those rows read a stored switch
     * state.
     */
    private String[] key = {"", "", "KEY_SETTING_SWITCH_SLIDING_UP_INPUT", "", "", "", "KEY_SETTING_SWITCH_CLIPBOARD"};
    /**
     * Declared as ArrayList rather than List because Bundle.putParcelableArrayList requires one.
     */
    private ArrayList<InputSwitch> chineseInputList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trila_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        recycleView = view.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        settingInputAdapter = new SettingInputAdapter(getContext());
        recycleView.setAdapter(settingInputAdapter);
        settingInputAdapter.setItemViewListener(this);
        settingInputAdapter.setItemChangeListener(this);
        List<InputSwitch> list = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            InputSwitch inputSwitch = new InputSwitch();
            inputSwitch.setType(type[i]);
            inputSwitch.setTitle(title[i]);
            inputSwitch.setNeedSwitchStatus(isNeedSwitchStatus[i]);
            inputSwitch.setSaveKey(key[i]);
            if (type[i] == 3) {
                // Reads the stored switch state, which defaults to true when nothing was saved.
                // The cast assumes the stored value is a boolean.
                inputSwitch.setSwitchStatus((boolean) SPUtils.get(getContext(), key[i], true));
            }
            list.add(inputSwitch);
        }
        settingInputAdapter.setInputSwitchs(list);
        // Created here in onViewCreated, which runs before onResume fills it.
        chineseInputList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so values changed while another screen was in front are read
        // again.
        initChineseInputDatas();
    }

    /**
     * 中文输入设置
     */
    private void initChineseInputDatas() {
        // Cleared first, so each rebuild holds exactly four entries instead of adding duplicates.
        chineseInputList.clear();
        InputSwitch fuzzySyllablesSwitch = new InputSwitch();
        fuzzySyllablesSwitch.setType(2);
        fuzzySyllablesSwitch.setTitle("模糊音设置");
        fuzzySyllablesSwitch.setNeedSwitchStatus(true);
        fuzzySyllablesSwitch.setSaveKey("KEY_SETTING_SWITCH_FUZZY_SYLLABLES");
        // Defaults differ per setting: fuzzy syllables and space selection default to off, while
        // association and error correction default to on.
        fuzzySyllablesSwitch.setSwitchStatus((boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false));
        chineseInputList.add(fuzzySyllablesSwitch);
        InputSwitch thinkSwitch = new InputSwitch();
        thinkSwitch.setType(3);
        thinkSwitch.setTitle("中文联想");
        thinkSwitch.setSaveKey("KEY_SETTING_SWITCH_THINKS");
        thinkSwitch.setSwitchStatus((boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_THINKS", true));
        chineseInputList.add(thinkSwitch);
        InputSwitch spaceCandidateSwitch = new InputSwitch();
        spaceCandidateSwitch.setType(3);
        spaceCandidateSwitch.setTitle("空格键选择联想词");
        spaceCandidateSwitch.setSaveKey("KEY_SETTING_SWITCH_SPACE_THINKS");
        spaceCandidateSwitch.setSwitchStatus((boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_SPACE_THINKS", false));
        chineseInputList.add(spaceCandidateSwitch);
        InputSwitch correctSwitch = new InputSwitch();
        correctSwitch.setType(3);
        correctSwitch.setTitle("智能纠错");
        correctSwitch.setSaveKey("KEY_SETTING_SWITCH_ERRORCORRECT");
        boolean isCorrect = (boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_ERRORCORRECT", true);
        correctSwitch.setSwitchStatus(isCorrect);
        chineseInputList.add(correctSwitch);
        // Read again here to decide the engine option. The stored data value is sent only while
        // the switch is on, and 0 is sent otherwise. For example, with the switch off and data 5
        // the call sends 0; with the switch on it sends 5.
        boolean isFrzzySyllables = (boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false);
        int data = (int) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_FRZZY_SYLLABLES_DATA", 0);
        // The engine is configured only when both checks pass. Otherwise the stored values are
        // only loaded into the list.
        if (BasePermissionUtils.checkIsDefault(BaseApp.getContext()) && BaseApp.isInitSoSuccess) {
            IMCoreService.setOptions(isCorrect, isFrzzySyllables ? data : 0);
        }
    }

    @Override
    public void onItemClick(int position, InputSwitch inputSwitch) {
        // Clicks on any other position do nothing.
        switch (position) {
            case 1:
                Bundle bundle = new Bundle();
                // Passes the list built in the latest onResume, together with the clicked row's
                // title.
                bundle.putParcelableArrayList("KEY_INPUTSWITCH", chineseInputList);
                bundle.putString("KEY_INPUTSWITCHTITLE", inputSwitch.getTitle());
                PageUtil.jumpToActivity(getContext(), SecondInSettingActivity.class, bundle);
                CountUtil.doClick(BaseApp.getContext(), 44, 378);
                break;
            case 4:
                PageUtil.jumpToActivity(getContext(), SoundVibraActivity.class);
                break;
            case 5:
                PageUtil.jumpToActivity(getContext(), TextSizeSettingActivity.class);
                CountUtil.doClick(BaseApp.getContext(), 44, 382);
                break;
        }
    }

    @Override
    public void onItemChange(int position, boolean check, InputSwitch inputSwitch) {
        // A new map is made for each event, so a state from one change never carries into the
        // next.
        HashMap<String, String> m = new HashMap<>();
        switch (position) {
            // 2 is the slide-up input switch and 6 the clipboard switch; state is "1" when checked
            // and "0" when not.
            case 2:
                m.put("state", check ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 380, m);
                break;
            case 6:
                m.put("state", check ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 383, m);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Reported before super.onDestroy, on every destruction of this fragment.
        CountUtil.doClose(BaseApp.getContext(), 44, 654);
        super.onDestroy();
    }
}
