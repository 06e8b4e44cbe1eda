/*
 * Maps each list item to a view type and a holder in two steps. The item's exact runtime class is
 * looked up in a static table shared by all instances to get an int type. That type then picks a
 * builder from this instance's table, and the builder creates a new holder. Layouts are read from
 * a holder as well, so getItemLayout and getItemHolder each build a new holder on every call.
 * registerItemType copies every type/layout pair this factory knows into another delegate.
 */
package cn.galvedex.caicube.factory;

import android.util.ArrayMap;
import android.util.SparseArray;

import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.bean.ICommonMultiTypeDelegate;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.bean.TopicModuleDetailNews;
import cn.galvedex.caicube.bean.TopicNews;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.holder.community.CommonTalentHolder;
import cn.galvedex.caicube.holder.community.CommunityBannerHolder;
import cn.galvedex.caicube.holder.community.CommunityEnterpriseHolder;
import cn.galvedex.caicube.holder.community.CommunityInvestPageHolder;
import cn.galvedex.caicube.holder.enterprise.EnterpriseDetailHolder;
import cn.galvedex.caicube.holder.enterprise.EnterpriseMoreDetailHolder;
import cn.galvedex.caicube.holder.enterprise.InvestDetailCardPageHolder;
import cn.galvedex.caicube.holder.topic.TopicDetailCardPageHolder;
import cn.galvedex.caicube.holder.topic.TopicDetailChannelsPageHolder;
import cn.galvedex.caicube.holder.topic.TopicDetailGuidePageHolder;
import cn.galvedex.caicube.holder.topic.TopicModuleDetailCardPageHolder;
import cn.galvedex.caicube.holder.topic.TopicPageHolder;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class CommonMultiTypeFactory<T> extends MultiTypeDelegate<T> implements ICommonMultiTypeDelegate<T> {
    /**
     * Type ids are plain ints from 0 to 15; only 4 to 15 appear in the two tables below.
     */
    public static final int BANNER_TYPE = 0;
    public static final int ENTERPRISE_TYPE = 1;
    public static final int INVEST_TYPE = 2;
    public static final int TALENT_TYPE = 3;
    public static final int TOPIC_TYPE = 4;

    public static final int TOPIC_DETAIL_TYPE = 5;
    public static final int TOPIC_DETAIL_CHANNEL_TYPE = 6;
    public static final int TOPIC_DETAIL_CARD_TYPE = 7;

    public static final int COMMUNITY_BANNER_TYPE = 8;
    public static final int COMMUNITY_INVEST_TYPE = 9;
    public static final int COMMUNITY_ENTERPRISE_TYPE = 10;
    public static final int COMMUNITY_ENTERPRISE_DETAIL_TYPE = 11;
    public static final int COMMUNITY_ENTERPRISE_MORE_DETAIL_TYPE = 12;
    public static final int COMMUNITY_ENTERPRISE_INVEST_DETAIL_TYPE = 13;
    public static final int TOPIC_MODULE_DETAIL_TYPE = 14;
    public static final int COMMUNITY_TALENT_TYPE = 15;

    /**
     * Keyed by exact class, because getItemType uses getClass(), so a subclass of a listed bean
     * does not match its parent's entry. Every item passed in needs its class here, since a
     * missing key returns null and unboxing that to int throws NullPointerException.
     */
    private static final ArrayMap<Class, Integer> COMMON_TYPE_MAPS = new ArrayMap<>();

    static {
        COMMON_TYPE_MAPS.put(TopicNews.TopicBean.class, TOPIC_TYPE);
        COMMON_TYPE_MAPS.put(TopicDetailNews.class, TOPIC_DETAIL_TYPE);
        COMMON_TYPE_MAPS.put(TopicDetailNews.TopicChannel.class, TOPIC_DETAIL_CHANNEL_TYPE);
        COMMON_TYPE_MAPS.put(TopicDetailNews.TopicDetailBean.class, TOPIC_DETAIL_CARD_TYPE);
        COMMON_TYPE_MAPS.put(CommunityNews.CommunityBannerBean.class, COMMUNITY_BANNER_TYPE);
        COMMON_TYPE_MAPS.put(CommunityNews.CommunityInvestBean.class, COMMUNITY_INVEST_TYPE);
        COMMON_TYPE_MAPS.put(CommunityNews.CommunityEnterpriseBean.class, COMMUNITY_ENTERPRISE_TYPE);
        COMMON_TYPE_MAPS.put(CompanyBean.class, COMMUNITY_ENTERPRISE_DETAIL_TYPE);
        COMMON_TYPE_MAPS.put(CompanyBean.CompanyItemsBean.class, COMMUNITY_ENTERPRISE_MORE_DETAIL_TYPE);
        COMMON_TYPE_MAPS.put(CommunityNews.CommunityInvestDetailBean.class, COMMUNITY_ENTERPRISE_INVEST_DETAIL_TYPE);
        COMMON_TYPE_MAPS.put(TopicModuleDetailNews.TopicModuleDetailNewsBean.class, TOPIC_MODULE_DETAIL_TYPE);
        COMMON_TYPE_MAPS.put(CommunityNews.CommunityTalentBean.class, COMMUNITY_TALENT_TYPE);
    }

    /**
     * Table from type id to builder for this instance; its twelve keys are the same twelve types
     * as the static table's values, so every type getItemType can return has a builder.
     */
    private SparseArray<HolderBuilder> type2Holders = new SparseArray<>();

    /**
     * Each builder is an anonymous inner subclass whose findHolder returns a newly constructed
     * holder, never a cached one.
     */
    public CommonMultiTypeFactory() {
        type2Holders.put(TOPIC_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new TopicPageHolder();
            }
        });
        type2Holders.put(TOPIC_DETAIL_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new TopicDetailGuidePageHolder();
            }
        });
        type2Holders.put(TOPIC_DETAIL_CHANNEL_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new TopicDetailChannelsPageHolder();
            }
        });
        type2Holders.put(TOPIC_DETAIL_CARD_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new TopicDetailCardPageHolder();
            }
        });
        type2Holders.put(COMMUNITY_BANNER_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new CommunityBannerHolder();
            }
        });
        type2Holders.put(COMMUNITY_INVEST_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new CommunityInvestPageHolder();
            }
        });
        type2Holders.put(COMMUNITY_ENTERPRISE_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new CommunityEnterpriseHolder();
            }
        });
        type2Holders.put(COMMUNITY_ENTERPRISE_DETAIL_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new EnterpriseDetailHolder();
            }
        });
        type2Holders.put(COMMUNITY_TALENT_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new CommonTalentHolder();
            }
        });
        type2Holders.put(COMMUNITY_ENTERPRISE_MORE_DETAIL_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new EnterpriseMoreDetailHolder();
            }
        });
        type2Holders.put(COMMUNITY_ENTERPRISE_INVEST_DETAIL_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new InvestDetailCardPageHolder();
            }
        });
        type2Holders.put(TOPIC_MODULE_DETAIL_TYPE, new HolderBuilder() {
            @Override
            IBaseCommonHolder findHolder() {
                return new TopicModuleDetailCardPageHolder();
            }
        });
    }

    /**
     * For example, an item of class TopicDetailNews.TopicChannel resolves to 6, which is
     * TOPIC_DETAIL_CHANNEL_TYPE.
     */
    @Override
    public int getItemType(T data) {
        return COMMON_TYPE_MAPS.get(data.getClass());
    }

    @Override
    public int getItemLayout(T data) {
        // Builds a holder only to read its layout id; for type 6 that means a new
        // TopicDetailChannelsPageHolder is created, asked for its layout, and then dropped.
        return type2Holders.get(getItemType(data)).findHolderBuilder().getItemLayout();
    }

    @Override
    public IBaseCommonHolder getItemHolder(T data) {
        // Returns a different holder on each call, so a caller that needs the same holder twice
        // must keep the reference.
        return type2Holders.get(getItemType(data)).findHolderBuilder();
    }

    public void registerItemType(MultiTypeDelegate<T> multiTypeDelegate) {
        // SparseArray keeps its keys sorted, so types are registered in ascending order from 4 to
        // 15, and each step builds one holder just to read its layout.
        for (int i = 0; i < type2Holders.size(); i++) {
            multiTypeDelegate.registerItemType(type2Holders.keyAt(i), type2Holders.valueAt(i).findHolderBuilder().getItemLayout());
        }
    }


    /**
     * Non-static inner class, so every builder keeps a reference to its enclosing factory; the
     * public findHolderBuilder just forwards to the package-private findHolder that each anonymous
     * subclass overrides.
     */
    public abstract class HolderBuilder {

        abstract IBaseCommonHolder findHolder();

        public IBaseCommonHolder findHolderBuilder() {
            return findHolder();
        }
    }
}
