/*
 * Runs one quiz session, either a level or a PK round, and feeds the view through
 * PkAnswerInterface. A level runs initLevelData, then loadCurrentLevel, then recordLevelAccount,
 * which stores the account id on LevelModel. It then goes through loadLevelQuestions and
 * loadPkQuestions, and finishLevel posts the outcome through recordLevelResult. A PK round can
 * instead start from startWithQuestions and end with finishPkRound. The presenter keeps only
 * currentIndex; LevelModel and its answer model hold the questions, grading and level state, so
 * startWithQuestions or initLevelData must run first. Each reply handler checks getView() before
 * it touches the view, since replies can arrive after the view has gone.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.List;

public class PkAnswerPresenter extends BasePresenterL<PkAnswerInterface> {

    /**
     * Zero-based position in the answer model's question list of the question on screen;
     * navigateQuestion clamps it to the list bounds, while jumpToQuestion sets it from a one-based
     * Question index.
     */
    private int currentIndex;
    /**
     * Replaced by a new instance on each startWithQuestions or initLevelData call and null before
     * either runs, so every other public method depends on one of them having run.
     */
    private LevelModel levelModel;


    public PkAnswerPresenter(Context context) {
        // Fills the context field inherited from BasePresenterL, which is passed to LevelModel and
        // to every HTTP call below.
        this.context = context;
    }
    public void startWithQuestions(List<Question> questionList){
        //初始化
        levelModel = new LevelModel(context);
        // Unlike the level flow, no account or question request is made; the caller's list is
        // shown directly, starting at the first question.
        levelModel.getAnswerModel().loadQuestions(questionList);
        int index = 0 ;
        currentIndex = index;
        showQuestionAt(index);

    }
    /**
     * Sends this round's correct count, elapsed time and answer text; the server's winner and
     * points are shown together with the local count and time, and on failure the view only offers
     * the next button.
     */
    private void submitPkResult(final String currentLevelId, final int answerSum, final int ptime, final String answerResults){

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("currentId",currentLevelId);
        params.put("correctNumber", Util.toString(answerSum));
        params.put("gameTime",Util.toString(ptime));
        params.put("answerResult",answerResults);

        OkHttp3Utils.post(context,ResBox.getInstance().addUserPKResult(),params,new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                String winner = response.getString("winner");//获胜者
                int jifen = response.getInt("jifen");//获得的积分
                if (getView()!=null){
                    getView().showScore(winner,jifen,answerSum,ptime);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (getView()!=null){
                    getView().showNextButton();
                }
            }
        });
    }

    /**
     * Records one attempt under the account id obtained by recordLevelAccount; the reply body is
     * not read, so success only triggers the local star bookkeeping and the result screen.
     */
    private void recordLevelResult(final String userLevelAccountId, final int levelKnowledgeId, final int levelChapterId, final int isPass,final int stars,final int correctSum, final int time,String answerResults){

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId",Token.getUserId());
        params.put("userLevelAccountId", userLevelAccountId);
        params.put("levelKnowledgeId",Util.toString(levelKnowledgeId));
        params.put("levelChapterId", Util.toString(levelChapterId));
        params.put("isPass",Util.toString(isPass));
        params.put("stars", Util.toString(stars));
        params.put("correctSum", Util.toString(correctSum));
        params.put("time", Util.toString(time));
        params.put("answerResult", answerResults);
        OkHttp3Utils.post(context,ResBox.getInstance().recordUserLevelResult(),params,new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ChildLevelBean currentLevel = levelModel.getCurrentLevel();
                // Read before setStars below overwrites it, so beforeStars is the best rating
                // saved from earlier attempts.
                int beforeStars = currentLevel.getStars(); //之前的星级
                StringBuffer stringBuffer = new StringBuffer("答对:");
                stringBuffer.append(correctSum).append("/").append(levelModel.getAnswerModel().getQuestions().size());
                int starResult;
                // Maps the correct count to the rating shown: below 3 gives 0, 3 gives 1, 4 gives
                // 2 and 5 or more gives 3. For example, 4 correct shows 2 stars even when the
                // stars sent, taken from getResultType, differ.
                if (correctSum < 3) {
                    starResult = 0;
                } else if (correctSum == 3) {
                    starResult = 1;
                } else if (correctSum == 4) {
                    starResult = 2;
                } else if (correctSum >= 5) {
                    starResult = 3;
                } else {
                    starResult = 0;
                }
          //        计算额外奖励星星
                int awardStar = 0;
                // The extra award is the answer model's score, granted only while the level has
                // fewer than 3 saved stars.
                if (currentLevel.getStars() < 3){
                    awardStar = levelModel.getAnswerModel().getScore();
                }
                int getStar = 0;
                // Newly earned stars: with beforeStars 1 and stars 3 this is 2; a level already at
                // 3 stars, or a result no better than before, gives 0.
                if (currentLevel.getStars() < 3 && stars > beforeStars){
                    getStar = stars-beforeStars;
                }
                // Only a passed attempt completes the level, and the saved rating and the user's
                // star total only ever grow, by the gain over the previous best.
                if (isPass == 1){
                    levelModel.completeCurrentLevel();
                    if (stars>beforeStars){
                        currentLevel.setStars(stars);
                        PKUserInfoConstant.getUserInfoBusiness().addStart(stars-beforeStars);
                    }
                }
                if (getView()!=null){
                    getView().showResult2(starResult,stringBuffer.toString(),awardStar,getStar,beforeStars);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (getView()!=null){
                    // A failed save is reported as time up, and no star bookkeeping is done.
                    getView().showTimeUp();
                }
            }
        });
    }

    /**
     * 完成1关
     */
    public void finishLevel(int time){
        // Collects every value for the request from LevelModel; the isPass flag comes from
        // markCurrentPass, where 1 means passed as recordLevelResult tests, and the stars sent
        // come from getResultType.
        String currentLevelId = levelModel.getCurrentId();
        ChildLevelBean childLevelBean = levelModel.getCurrentLevel();
        int levelId = childLevelBean.getLevelKnowledgeId();
        int chapterId = levelModel.getChapterId();
        int ispass = levelModel.markCurrentPass();
        int stars = levelModel.getResultType();
        int answerSum = levelModel.getAnswerModel().getCorrectCount();
        String answerResults = levelModel.fetchAnswerContent();
        // The time is stored on the level bean at once, before the server has answered.
        childLevelBean.setTime(time);
        recordLevelResult(currentLevelId,levelId,chapterId,ispass,stars,answerSum,time, answerResults);
    }
    /**
     * 完成一次PK
     */
    public void finishPkRound(int ptime,String currentLevelId){
        // getPassState recounts first so getCorrectCount reads this round's count.
        levelModel.getAnswerModel().getPassState();
        int answerSum = levelModel.getAnswerModel().getCorrectCount();
        String answerResults = levelModel.fetchAnswerContent();
        // Unlike finishLevel, the attempt id comes from the caller, not from LevelModel.
        submitPkResult(currentLevelId,answerSum,ptime,answerResults);
    }

    /**
     * 开启关卡同时,显示对应关卡的题目
     */
    private void recordLevelAccount(final int levelId, final int chapterId){
        // Opens an attempt at a level on the server; any successful reply consumes one unit of
        // strength, even when the server then refuses to continue.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId",Token.getUserId());
        params.put("levelKnowledgeId",Util.toString(levelId));
        params.put("levelChapterId", Util.toString(chapterId));
        OkHttp3Utils.post(context,ResBox.getInstance().recordUserLevelAccount(),params,
                new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                PKUserInfoConstant.getUserInfoBusiness().consumeStrength(1);
                if (getView()!=null&&levelModel!=null){
                    LevelAccount account = response.getDataAsClass(LevelAccount.class);
                    String userLevelAccount = account.getUserLevelAccountId();
                    String message = account.getMessage();
                    int isContinue = account.getIsContinue();
                    // The attempt goes ahead only with a non-empty account id and a non-zero
                    // isContinue; otherwise the server's message becomes the title and no
                    // questions load.
                    if (!Util.isEmpty(userLevelAccount) && isContinue != 0){
                        // Both values are stored before loadLevelQuestions, because finishLevel
                        // later sends getCurrentId as the account id of this attempt.
                        levelModel.setAccount(account);
                        // 请求当前关卡记录的id
                        levelModel.setCurrentId(userLevelAccount);
                        getView().showLoadError();
                        // 加载对应的题目
                        loadLevelQuestions();
                    }else{
                        getView().showTitle(message);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (getView() != null) {
                    getView().showTitle("加载关卡信息错误");
                }
            }
        });
    }

    /**
     * Fetches the question bodies for the ids picked by randomQuestionIds. A non-empty list
     * replaces the answer model's questions and display restarts at index 0, while an empty one
     * only hides the loading state.
     */
    private void loadPkQuestions(String questionList){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionIdList", questionList);

        OkHttp3Utils.get(context,ResBox.getInstance().getPkQuestionFragmentList(),params,new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Question> questionList = response.getAsList("questionList",Question.class);
                if (getView()!=null){
                    if (Util.isEmpty(questionList)){
                         getView().hideLoading();
                    }else{
                        // The same reset to index 0 as startWithQuestions, applied here to the
                        // fetched list.
                        levelModel.getAnswerModel().loadQuestions(questionList);
                        getView().showQuestions(questionList);
                        int index = 0 ;
                        currentIndex = index;
                        showQuestionAt(index);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (getView()!=null){
                    super.onRequestFail(response);
                }
            }
        });
    }

    /**
     * 重新加载
     */
    public void loadError(int requestType) {
       // requestType 0 retries from the account request, 1 retries only the question fetch, and
       // any other value does nothing.
       if (requestType == 0){
           loadCurrentLevel();
       }else if (requestType == 1){
           loadLevelQuestions();
       }
    }

    /**
     * 显示当前答题结果
     * @param position 答错后,答对后,按返回上一题或者下一题,记录当前题目的坐标
     * @param checkFlag 答对后,按返回上一题或者下一题按钮,不显示结果
     */
    public void showAnswerResult(int position,int checkFlag) {
        List<Question> questions = levelModel.getAnswerModel().getQuestions();//获取题目集合
        // Without questions nothing is graded or moved.
        if (Util.isEmpty(questions)){
            return;
        }
        int bhTyle = 1;
        boolean isEndResult = false;
        // checkFlag 2 grades the current question and picks a feedback type from correctResult:
        // "1" gives 3, "2" gives 2 and any other value 4. "3" keeps 1, or gives 4 when the
        // previous question was also "3", and sets isEndResult. An out-of-range index gives 3.
        if (checkFlag == 2){
            //记录当前题目的答题结果
            levelModel.getAnswerModel().gradeQuestion(currentIndex);
            Question question1;
            // At index 0 there is no previous question, so question1 is null and type 4 cannot
            // come from the "3" branch there.
            int preIndex = currentIndex - 1;
            if (preIndex >= 0 && preIndex < questions.size()) {
                question1 = questions.get(preIndex);
            }else{
                question1 = null;
            }
            Question question;
            if (currentIndex >= 0 && currentIndex < questions.size()) {
                question = questions.get(currentIndex);
            }else{
                question = null;
            }
            if (question!=null){
                String correct = question.getCorrectResult();
                if ("1".equals(correct)){
                    bhTyle = 3;
                }else if ("2".equals(correct)){
                    bhTyle = 2;
                }else if ("3".equals(correct)){
                    //找上一题的答题情况
                    if (question1!=null){
                        String correct0 = question1.getCorrectResult();
                        if ("3".equals(correct0)){
                            bhTyle = 4;
                        }
                    }
                    isEndResult = true;
                }else{
                    bhTyle = 4;
                }
            }else{
                bhTyle = 3;
            }
            getView().updateAnswerState(bhTyle,isEndResult,currentIndex);
        }else{
            // Any checkFlag other than 2 only moves between questions, with position read as in
            // navigateQuestion.
            navigateQuestion(position);
        }
    }

    /**
     * False for an empty list; true only when currentIndex is the last zero-based index, e.g. 4 of
     * 5 questions.
     */
    public boolean isLastQuestion() {
        boolean isLastQuestion = false;
        List<Question> questions = levelModel.getAnswerModel().getQuestions();
        if(Util.isEmpty(questions)){
            return isLastQuestion;
        }
        int size = questions.size();
        if (currentIndex == size-1){
            isLastQuestion = true;
        }
        return isLastQuestion;
    }

    public void navigateQuestion(int position) {
        //通过上一题 下一题返回按钮控制显示对应下标题目
        List<Question> questions = levelModel.getAnswerModel().getQuestions();
        if (Util.isEmpty(questions)){
            return;
        }
        // position 1 moves forward, 2 moves back and any other value redisplays the current
        // question; the index is then clamped, so next on the last of 5 questions stays at 4.
        if (position == 1){//下一题
            currentIndex ++ ;                   //题目下标处理
        }else if (position == 2){//上一题
            currentIndex -- ;                   //题目上标处理
        }
        if (currentIndex < 0){
            currentIndex = 0; //首页
        }
        if (currentIndex >= questions.size()){
            currentIndex = questions.size() -1; //末页
        }
        if (currentIndex >=0 && currentIndex < questions.size()) {
            Question question = questions.get(currentIndex);
            if (getView()!=null) {
                getView().showQuestion3(question);
            }
        }
    }

    /**
     * 题目跳转
     * @param question
     */
    public void jumpToQuestion(Question question) {
        //滑动gridview跳转的题目
        if (question!=null){
            // Question indexes are one-based, so a question with index 3 sets list position 2.
            currentIndex = question.getIndex() -1;
            if (getView()!=null) {
                getView().showQuestion3(question);//显示对应1道题
            }
        }
    }

    // 展示指定下标的题目
    private void showQuestionAt(int index) {
        List<Question> questions = levelModel.getAnswerModel().getQuestions();
        // An empty list hides the loading state; an out-of-range index shows nothing.
        if (Util.isEmpty(questions)){
           getView().hideLoading();
        }else{
            if (index >= 0 && index < questions.size()) {
                Question question = questions.get(index);
                getView().showQuestion3(question);
            }
        }
    }

    /**
     * 设置某一关的数据
     * @param chapterId 章节ID
     * @param levelId 当前关卡ID
     * @param levels 章节下关卡集合
     */
    public void initLevelData(int chapterId, int levelId, List<ChildLevelBean> levels)
    {
        // Finds the position of levelId in levels; if no level matches, the first level is used.
        levelModel = new LevelModel(context);
        // 设置当前的关卡章节
        levelModel.setChapterId(chapterId);
        // 设置当前关卡
        int tempIndex = 0;
        int size = levels.size();
        for (int i = 0; i < size; i++) {
            int id = levels.get(i).getLevelKnowledgeId();
            if (levelId == id) {
                tempIndex = i;
                break;
            }
        }
        // Index and list are set before loadCurrentLevel reads both.
        levelModel.setCurrentIndex(tempIndex);
        levelModel.setLevelList(levels);
        //加载关卡
        if (levelModel!=null && !Util.isEmpty(levelModel.getLevelList())){
            loadCurrentLevel();
        }else{
            getView().showLoading();
        }
    }

    /**
     * 加载当前关卡
     * */
    public void loadCurrentLevel() {
        // Expects a non-empty level list and a valid current index; otherwise List.get throws an
        // IndexOutOfBoundsException.
        int levelId = levelModel.getLevelList().get(levelModel.getCurrentIndex()).getLevelKnowledgeId();
        int chapterId = levelModel.getChapterId();
        String levelName =levelModel.getLevelList().get(levelModel.getCurrentIndex()).getName();
        if (!Util.isEmpty(levelName) && getView()!=null){
            getView().showMessage(levelName);
        }
//      请求这一关的题目
        recordLevelAccount(levelId,chapterId);
    }

    /**
     * 加载当前关卡的所有问题
     * */
    public void loadLevelQuestions() {
        List<ChildLevelBean> levels = levelModel.getLevelList();
        if (getView()!=null) {
            if (Util.isEmpty(levels)) {
                getView().showLoading();
            } else {
                if (levelModel.getCurrentIndex() >= 0 && levelModel.getCurrentIndex() < levels.size()) {
                    ChildLevelBean childLevelBean = levels.get(levelModel.getCurrentIndex());
                    // Questions are fetched only when the level has at least 5 question ids; fewer
                    // ids, a missing level or an empty random pick leave the view loading.
                    if (childLevelBean != null && childLevelBean.getQuestionIdList() != null && childLevelBean.getQuestionIdList().size() >= 5) {
                        String questionList = childLevelBean.randomQuestionIds();
                        if (Util.isEmpty(questionList)) {
                            getView().showLoading();
                        } else {
                            loadPkQuestions(questionList);
                        }
                    } else {
                        getView().showLoading();
                    }
                } else {
                    getView().showLoading();
                }
            }
        }
    }

    /**
     * 再来一次
     */
    public void restartQuiz() {
        // Keeps the same questions and returns to the first one.
        int index = 0 ;
        currentIndex = index;
        // 进入解析模式：题目附上答案与解析
        levelModel.getAnswerModel().prepareQuestions();
        showQuestionAt(index);
    }

    /**
     * 在中间切换关卡时, 切换到下一关
     */
    public void nextLevel() {
        // On the last level the PK results are shown; otherwise the next level is selected and
        // opened through the same account request as the first one.
        if (levelModel.isLastLevel()) {
            getView().showPkResults();
        } else {
            int index = levelModel.getCurrentIndex() + 1;
            levelModel.selectLevel(index);
            loadCurrentLevel();
        }
    }

    public void resetQuestions() {
        // Only the answer model is reset here; currentIndex keeps its value.
        levelModel.getAnswerModel().reset();
        levelModel.getAnswerModel().setMode(0);
    }
}
