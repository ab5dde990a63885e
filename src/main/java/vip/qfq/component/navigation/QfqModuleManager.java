/*
 * Builds the bottom-bar modules from a navigation list and keeps them in one shared instance. init
 * takes the list from the remote template when HttpClient says module config is on, otherwise from
 * the creator's review raw resource, and falls back to the creator's default raw resource. It then
 * turns each entry into a QfqModuleConfig, creates a module for it, keeps the valid ones, and
 * records the default tab and whether any tab protrudes. setQfqModuleCreator must run before init,
 * because without a creator neither raw resource is read.
 */
package vip.qfq.component.navigation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RawRes;

import com.kit.sdk.tool.model.QfqTemplate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;

import lib.platform.base.common.net.HttpClient;

import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.common.module.IQfqModule;
import app.module.util.ResourceUtils;

/**
 * 模块管理器
 */

public class QfqModuleManager {

    private static final String TAG = "QfqModuleManager";
    private static final QfqModuleManager INSTANCE = new QfqModuleManager();
    private List<IQfqModule> moduleList = new ArrayList<>();
    private int defaultIndex = 0;//默认底bar索引
    private boolean hasProtrudingModule = false; //有突出模块
    private QfqModuleCreator creator;
    /**
     * Static create(String) of the factory class, looked up once and reused by later createModule
     * calls.
     */
    private Method createByFactory;
    /**
     * Cached template: once it is non-null, getTemplate returns it without asking HttpClient or
     * preferences again.
     */
    private QfqTemplate template;

    private QfqModuleManager(){}


    /**
     * defaultIndexV2 wins when it is positive; otherwise a positive defaultIndex is used, and a
     * negative index or one past the list end becomes 0. For example, defaultIndex 2 with
     * defaultIndexV2 0 gives 2, but with a two-entry list that 2 is out of range and gives 0. A
     * null list skips the upper-bound check.
     */
    private int getCorrectedIndex(QfqTemplate.BottomNavigationList list){
        List<Map<String, Object>> modelList= list.getList();
        int index = list.getDefaultIndex();
        int indexV2 = list.getDefaultIndexV2();
        if(index > 0 && indexV2 <= 0){
            indexV2 = index;
        }
        if(indexV2 < 0 || (modelList != null && indexV2 >= modelList.size())){
            indexV2 = 0;
        }
        return indexV2;
    }

    /**
     * 创建bar模块
     */
    private IQfqModule createModule(QfqModuleConfig config){
        // Sources are tried in order: the creator, then a class registered in
        // IQfqModule.moduleMap, then a static create(String) on the class named after IQfqModule
        // plus Factory, then the two built-in tags. A registered class that can be instantiated
        // replaces the creator's result. Reflective failures are swallowed, so an unknown tag
        // yields null and init skips that entry.
        if(config == null) return null;
        String tag = config.getName();
        if(TextUtils.isEmpty(tag)) return null;
        IQfqModule module = null;
        if(creator != null) {
            module = creator.create(tag);
        }
        if(!IQfqModule.moduleMap.isEmpty()) {
            Class clazz = IQfqModule.moduleMap.get(tag);
            if(clazz != null){
                try {
                    module = (IQfqModule) clazz.newInstance();
                } catch (Exception e) {}
            }
        }
        if(module == null) {
            try {
                if(createByFactory == null){
                    String moduleClassName = IQfqModule.class.getCanonicalName();
                    Class clazz = Class.forName(moduleClassName + "Factory");
                    createByFactory = clazz.getDeclaredMethod("create", String.class);
                }
                module = (IQfqModule) createByFactory.invoke(null, tag);
            } catch (Exception e) {}
        }
        if(module == null) {
            switch (tag) {
                case "QFQ_WEB": {
                    module = new QfqWebModule();
                    break;
                }
                case "QFQ_MINE": {
                    module = new QfqUserModule();
                    break;
                }
            }
        }
        return module;
    }

    public static QfqModuleManager getInstance(){
        return INSTANCE;
    }

    /**
     * Falls back from the network client's template to the JSON that init last saved under
     * QFQ_TEMPLATE, and returns null when neither source has one.
     */
    public QfqTemplate getTemplate(Context context){
        if(template == null) {
            template = HttpClient.getInstance().getTemplate();
        }
        if(template == null){
            String json = PrefsUtils.getStringDefaultNull(context, "QFQ_TEMPLATE");
            template = JsonUtils.fromJson(json, QfqTemplate.class);
        }
        return template;
    }

    /**
     * An id of 0 means none was given, so the raw resource named qfq_review is tried instead. Any
     * read or parse failure returns null, which sends init on to its next source.
     */
    private QfqTemplate.BottomNavigationList getListFromId(Context context, @RawRes int id){
        if(id == 0){
            id = ResourceUtils.getResId(context, "qfq_review", "raw");
            if(id == 0) return null;
        }
        try (InputStream rawFile = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i;
            i = rawFile.read();
            while (i != -1)
            {
                baos.write(i);
                i = rawFile.read();
            }
            String json = baos.toString();
            return JsonUtils.fromJson(json, QfqTemplate.BottomNavigationList.class);
        } catch (Exception e) {
            return null;
        }
    }

    private QfqTemplate.BottomNavigationList useModuleConfig(Context context){
        QfqTemplate template = QfqModuleManager.getInstance().getTemplate(context);
        if(template != null && template.getBottomNavigationList() != null){
            return template.getBottomNavigationList();
        }
        return null;
    }

    private QfqTemplate.BottomNavigationList useReviewModule(Context context){
        if(creator != null) {
            int resId = creator.getReviewResId();
            return getListFromId(context, resId);
        }
        return null;
    }

    private QfqTemplate.BottomNavigationList useDefaultModule(Context context){
        if(creator != null) {
            int id = creator.getDefaultResId();
            return getListFromId(context, id);
        }
        return null;
    }

    public int getDefaultIndex(){
        return defaultIndex;
    }

    public List<IQfqModule> getModuleList(){
        return moduleList;
    }

    public boolean hasProtrudingModule(){
        return hasProtrudingModule;
    }

    /**
     * moduleList is replaced by a new list on each call, so callers holding an earlier
     * getModuleList result keep the old list.
     */
    public void init(Context context) {
        moduleList = new ArrayList<>();
        boolean useModuleConfig = HttpClient.getInstance().isUseModuleConfig();
        QfqTemplate.BottomNavigationList configList;
        if(useModuleConfig) {
            configList = useModuleConfig(context);
        } else {
            configList = useReviewModule(context);
        }
        if(configList == null) {
            configList = useDefaultModule(context);
        } else {
            // The template is saved whenever the first-choice source yields a list, so
            // getTemplate's preferences fallback can recover it later. The default-resource path
            // saves nothing.
            PrefsUtils.putString(context, "QFQ_TEMPLATE", JsonUtils.toJson(getTemplate(context)));
        }
        if(configList == null) return;
        String usedConfig = "当前使用的配置:" + JsonUtils.toJson(configList);
        List<Map<String, Object>> list = configList.getList();
        if(list == null || list.isEmpty()) return;
        int defaultIdentity = 0;
        int index = getCorrectedIndex(configList);
        for(int i = 0; i < list.size(); i++){
            // Each entry is a generic map, so it is round-tripped through JSON to become a
            // QfqModuleConfig.
            String json = JsonUtils.toJson(list.get(i));
            QfqModuleConfig config = JsonUtils.fromJson(json, QfqModuleConfig.class);
            // The default entry is remembered by the identity of its parsed config rather than by
            // position, because entries that are skipped shift positions in moduleList.
            if(index == i){
                defaultIdentity = System.identityHashCode(config);
            }
            if(config == null) continue;
            IQfqModule module = createModule(config);
            if(module == null) continue;
            module.init(context, config);
            if(module.isValid()) {
                if(config.isProtruding()) {
                    hasProtrudingModule = true;
                }
                moduleList.add(module);
            }

        }
        // Maps the remembered identity back to a position, matching the object that getConfig
        // returns. For example, with three entries, default 2, and entry 0 producing no module,
        // the default config sits at position 1, so defaultIndex becomes 1. With no match,
        // defaultIndex keeps its earlier value.
        for(int i = 0; i < moduleList.size(); i++){
            IQfqModule module = moduleList.get(i);
            QfqModuleConfig config = module.getConfig();
            if(defaultIdentity != 0 && System.identityHashCode(config) == defaultIdentity){
                defaultIndex = i;
            }
            if(config.isSupportPreloading()){
                // Preloads the fragment, hidden unless it is the default config (an earlier
                // module comes before defaultIndex is set).
                module.attachFragment(context, System.identityHashCode(config) != defaultIdentity);
            }
        }
    }

    public void setQfqModuleCreator(QfqModuleCreator creator) {
        this.creator = creator;
    }

    /**
     * create may return null so that later sources can try the tag. A resource id of 0 falls back
     * to the qfq_review resource.
     */
    public interface QfqModuleCreator{
        IQfqModule create(String tag);
        @RawRes int getReviewResId();
        @RawRes int getDefaultResId();
    }
}
