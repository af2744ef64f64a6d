/*
 * Builds, per session, one DAO for each of the seven entity types and makes each reachable both by
 * getter and by entity class. The constructor clones each DaoConfig from the master's map and
 * gives the clone an identity scope of the requested type. It then builds the DAO over that clone
 * with this session as its owner and registers the DAO under its entity class. The getters return
 * these fixed instances, which last as long as the session.
 */
package com.bellazo.im.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is a per-session clone that carries its own identity scope, so entities cached
     * by one session are not seen by another.
     */
    private final DaoConfig chatContentEntityDaoConfig;
    private final DaoConfig chatSessionEntityDaoConfig;
    private final DaoConfig expressionEntityDaoConfig;
    private final DaoConfig expressionPackageEntityDaoConfig;
    private final DaoConfig huaShuInfoDaoConfig;
    private final DaoConfig huaShuPanelEntityDaoConfig;
    private final DaoConfig wxContactInfoDaoConfig;

    private final ChatContentEntityDao chatContentEntityDao;
    private final ChatSessionEntityDao chatSessionEntityDao;
    private final ExpressionEntityDao expressionEntityDao;
    private final ExpressionPackageEntityDao expressionPackageEntityDao;
    private final HuaShuInfoDao huaShuInfoDao;
    private final HuaShuPanelEntityDao huaShuPanelEntityDao;
    private final WxContactInfoDao wxContactInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for every DAO class, as DaoMaster's constructor provides. A
        // missing entry makes get return null, and clone then throws a NullPointerException.
        chatContentEntityDaoConfig = daoConfigMap.get(ChatContentEntityDao.class).clone();
        chatContentEntityDaoConfig.initIdentityScope(type);

        chatSessionEntityDaoConfig = daoConfigMap.get(ChatSessionEntityDao.class).clone();
        chatSessionEntityDaoConfig.initIdentityScope(type);

        expressionEntityDaoConfig = daoConfigMap.get(ExpressionEntityDao.class).clone();
        expressionEntityDaoConfig.initIdentityScope(type);

        expressionPackageEntityDaoConfig = daoConfigMap.get(ExpressionPackageEntityDao.class).clone();
        expressionPackageEntityDaoConfig.initIdentityScope(type);

        huaShuInfoDaoConfig = daoConfigMap.get(HuaShuInfoDao.class).clone();
        huaShuInfoDaoConfig.initIdentityScope(type);

        huaShuPanelEntityDaoConfig = daoConfigMap.get(HuaShuPanelEntityDao.class).clone();
        huaShuPanelEntityDaoConfig.initIdentityScope(type);

        wxContactInfoDaoConfig = daoConfigMap.get(WxContactInfoDao.class).clone();
        wxContactInfoDaoConfig.initIdentityScope(type);

        // The configs must be ready before this step, because each DAO is built over its config
        // and keeps this session as its owner.
        chatContentEntityDao = new ChatContentEntityDao(chatContentEntityDaoConfig, this);
        chatSessionEntityDao = new ChatSessionEntityDao(chatSessionEntityDaoConfig, this);
        expressionEntityDao = new ExpressionEntityDao(expressionEntityDaoConfig, this);
        expressionPackageEntityDao = new ExpressionPackageEntityDao(expressionPackageEntityDaoConfig, this);
        huaShuInfoDao = new HuaShuInfoDao(huaShuInfoDaoConfig, this);
        huaShuPanelEntityDao = new HuaShuPanelEntityDao(huaShuPanelEntityDaoConfig, this);
        wxContactInfoDao = new WxContactInfoDao(wxContactInfoDaoConfig, this);

        // Registration maps each entity class to its DAO, so that session-wide calls that take
        // only an entity, such as insert or delete, can pick the right DAO. Entities of a class
        // not registered here cannot go through those calls.
        registerDao(ChatContentEntity.class, chatContentEntityDao);
        registerDao(ChatSessionEntity.class, chatSessionEntityDao);
        registerDao(ExpressionEntity.class, expressionEntityDao);
        registerDao(ExpressionPackageEntity.class, expressionPackageEntityDao);
        registerDao(HuaShuInfo.class, huaShuInfoDao);
        registerDao(HuaShuPanelEntity.class, huaShuPanelEntityDao);
        registerDao(WxContactInfo.class, wxContactInfoDao);
    }

    /**
     * Every getter returns the one DAO built in the constructor, so all callers of this session
     * share that DAO and its identity scope.
     */
    public ChatContentEntityDao getChatContentEntityDao() {
        return chatContentEntityDao;
    }

    public ChatSessionEntityDao getChatSessionEntityDao() {
        return chatSessionEntityDao;
    }

    public ExpressionEntityDao getExpressionEntityDao() {
        return expressionEntityDao;
    }

    public ExpressionPackageEntityDao getExpressionPackageEntityDao() {
        return expressionPackageEntityDao;
    }

    public HuaShuInfoDao getHuaShuInfoDao() {
        return huaShuInfoDao;
    }

    public HuaShuPanelEntityDao getHuaShuPanelEntityDao() {
        return huaShuPanelEntityDao;
    }

    public WxContactInfoDao getWxContactInfoDao() {
        return wxContactInfoDao;
    }

}
