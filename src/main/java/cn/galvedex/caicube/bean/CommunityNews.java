/*
 * Collects the community page sections, which are a banner, enterprise, invest and talent section,
 * each an optional field. getItems turns the sections that are set into an ordered list of rows,
 * and isLoadSuccess reports whether any section arrived. The nested types hold each section's
 * data. Several detail beans return fixed names, an empty article, and constant cover, time and
 * title values.
 */
package cn.galvedex.caicube.bean;

import java.util.ArrayList;
import java.util.List;

public class CommunityNews implements ICommonNews {
    public CommunityBannerBean communityBannerBean;
    public CommunityEnterpriseBean communityEnterpriseBean;
    public CommunityInvestBean communityInvestBean;
    public CommunityTalentBean communityTalentBean;

    @Override
    public List<Object> getItems() {
        // Order is fixed as banner, enterprise, invest, talent; null sections are skipped, so the
        // list may be empty but never holds null.
        List<Object> items = new ArrayList<>();
        if (communityBannerBean != null) items.add(communityBannerBean);
        if (communityEnterpriseBean != null) items.add(communityEnterpriseBean);
        if (communityInvestBean != null) items.add(communityInvestBean);
        if (communityTalentBean != null) items.add(communityTalentBean);
        return items;
    }

    public boolean isLoadSuccess() {
        // True if at least one of the four sections is set; for example, a load that filled only
        // the talent section counts as success, while all null gives false.
        return communityBannerBean != null || communityEnterpriseBean != null || communityTalentBean != null || communityInvestBean != null;
    }

    public static class CommunityBannerBean {
        public List<BannerOnlyBean> banner;
    }


    public static class CommunityEnterpriseBean {
        public List<CompanyBean.CompanyItem> companyBeans;

        /**
         * Returns a constant channel name rather than one taken from loaded data.
         */
        public String getChname(){
            return "企业库";
        }
    }

    public static class CommunityEnterpriseCompanyType {
        public List<CompanyType> companyType;
    }

    public static class CommunityEnterpriseMoreDetailBean {
        private String chame;
        public CommunityEnterpriseMoreDetailBean(String chame) {
            this.chame=chame;
        }

        public String getChname(){
            return chame;
        }

        public TopicDetailNews.TopicArticle getArticles() {
            // Builds a new, empty TopicArticle on every call; nothing is cached.
            return  new TopicDetailNews.TopicArticle();
        }
    }

    public static class CommunityInvestDetailBean {

        private String chame;

        public CommunityInvestDetailBean(String chame) {
            this.chame=chame;
        }

        public String getChname(){
            return chame;
        }

        public TopicDetailNews.TopicArticle getArticles() {
            return  new TopicDetailNews.TopicArticle();
        }

        public List<String> getCovers() {
            // Each call returns a new list holding one fixed cover URL, filled by an instance
            // initializer of an anonymous ArrayList subclass.
            return new ArrayList<String>(){
                {
                    add("https://att.newsportal.example/p/200429/f003ef9c2c8258e6d37f45b8798a3199");
                }
            };
        }

        public String getPubtime() {
            return "2020-04-15 12:12:12";
        }

        public String getTitle() {
            return "平舆康博汇鑫油脂35%股权公开转让，挂牌价1300万元";
        }
    }
    public static class CommunityEnterpriseDetailBean implements ICommonNews{
        public CommunityEnterpriseCompanyType communityEnterprise;
        public List<CompanyBean> companyBeans;

        public CommunityEnterpriseDetailBean() {
            // Both fields start non-null, so getItems can loop over companyBeans unless a caller
            // later sets it to null.
            communityEnterprise = new CommunityEnterpriseCompanyType();
            companyBeans = new ArrayList<>();
        }

        @Override
        public List getItems() {
            List list = new ArrayList();
            // Copies each CompanyBean in order into a new raw list; communityEnterprise is not
            // included in the result.
            for (int i = 0; i < companyBeans.size(); i ++) {
                list.add(companyBeans.get(i));
            }
            return list;
        }
    }

    public static class CommunityInvestBean {
        /**
         * Public and mutable default, so callers can change what getChname returns.
         */
        public String name= "投融库";
        public ArticleNews articleNews;

        public String getChname(){
            return name;
        }
    }

    public static class CommunityTalentBean {
        public ArticleNews articleNews;

        public String getChname(){
            return "人才库";
        }
    }
}
